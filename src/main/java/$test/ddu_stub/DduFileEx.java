package $test.ddu_stub;

/**
 * A file listed by DDU_Interface.dir: its id, type, destination market and user, and size.
 */
public class DduFileEx {

	private final String fileid;
	private final String fileName;
	private final String market;
	private final String user;
	private final long size;

	public DduFileEx(String fileid, String fileName, String market, String user, long size) {
		this.fileid = fileid;
		this.fileName = fileName;
		this.market = market;
		this.user = user;
		this.size = size;
	}

	public String getFileid() {
		return fileid;
	}

	public String getFileName() {
		return fileName;
	}

	public String getMarket() {
		return market;
	}

	public String getUser() {
		return user;
	}

	public long getSize() {
		return size;
	}

}
