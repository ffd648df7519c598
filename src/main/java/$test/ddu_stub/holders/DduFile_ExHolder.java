/*
 * Mutable JAX-RPC holder for one DduFileEx, so a call can pass it back through an out or inout
 * parameter.
 */
package $test.ddu_stub.holders;

import $test.ddu_stub.DduFileEx;

import javax.xml.rpc.holders.Holder;

public final class DduFile_ExHolder implements Holder {
    public DduFileEx value;

    public DduFile_ExHolder() {
    }

    public DduFile_ExHolder(DduFileEx value) {
        this.value = value;
    }

}
