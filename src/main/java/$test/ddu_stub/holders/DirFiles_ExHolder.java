/*
 * Same holder pattern for a DduFileEx array; the constructor stores the array reference as given,
 * null included.
 */
package $test.ddu_stub.holders;

import $test.ddu_stub.DduFileEx;

import javax.xml.rpc.holders.Holder;

public final class DirFiles_ExHolder implements Holder {
    public DduFileEx value[];

    public DirFiles_ExHolder() {

    }

    public DirFiles_ExHolder(DduFileEx[] value) {
        this.value = value;
    }

}
