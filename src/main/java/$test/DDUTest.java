/*
 * Runs two manual checks against the DDU service. main opens a DDU session in a try-with-resources
 * block and uploads one local file through it. testManuell drives the lower-level JAX-RPC ports
 * step by step: it packs and encodes the file first, then calls connect, login, directory listing,
 * logout and disconnect in that order. Each of those calls gets the ticket, service id and login
 * id produced by the calls before it. Both methods share the credentials and identifiers held in
 * the static fields.
 */
package $test;

import com.fiatauto.ddu.aut.DduFileEx;
import com.fiatauto.ddu.aut.holders.DirFilesExHolder;
import com.fiatauto.ddu.connect.DduLocator;
import com.fiatauto.ddu.connect.DduPortType;

import de.pridanex.plugin.fiat.FCAConstants;
import de.pridanex.plugin.fiat.ddu.DDU;
import de.pridanex.plugin.fiat.ddu.DDUException;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.holders.StringHolder;

public class DDUTest {

	/**
	 * Credentials and dealer identifier shared by both methods; application is read only by
	 * testManuell, while main passes the matching enum constant instead.
	 */
	private static String user = "de-0000000.d000";
	private static String pass = "PASSWORD";
	private static String sincom = "0000000";
	private static String application = "EPLUS";
	
	/**
	 * Main
	 * @param args unused
	 * @throws ServiceException 
	 * @throws IOException 
	 * @throws DDUException 
	 * @throws ParseException 
	 */
	public static void main(String[] args) throws ServiceException, IOException, DDUException, ParseException {
		// The try-with-resources block makes close() run on the DDU session after the upload, also
		// when upload throws.
		try (DDU ddu = new DDU(user, pass, sincom, FCAConstants.Application.EPLUS, FCAConstants.BRAND_FIAT, FCAConstants.MARKET_GERMANY)) {
			
			File primFile = new File("PRIMTEST");
			ddu.upload(primFile, "PRIMTEST", FCAConstants.Application.EPLUS, null, null);
		}
	}
	
	public static void testManuell() throws IOException, ServiceException, InterruptedException {
		
    	// Two separate locators are needed because connect and disconnect live on one port, while
    	// login, dir and logout live on the other.
    	DduLocator connectLocator = new DduLocator();
    	com.fiatauto.ddu.aut.DduLocator autLocator = new com.fiatauto.ddu.aut.DduLocator();
    	DduPortType connectPort = connectLocator.getdduPort();
    	com.fiatauto.ddu.aut.DduPortType autPort = autLocator.getdduPort();
    	// Holders act as output parameters that each call fills through value; ticket is also
    	// passed as a holder to login and dir, so those calls can read it and replace it.
    	StringHolder ticket = new StringHolder();
    	StringHolder serviceId = new StringHolder();
    	StringHolder loginId = new StringHolder();
    	StringHolder _return = new StringHolder();
    	String certificationSystem = "UPRS";

		// A null file name from packing, or a non-zero code from encoding, counts as failure and
		// stops the run before any network call is made.
		String tmpFileName = DDU_Int_File.zipFile("PRIMTEST", "tmp");
		if (tmpFileName == null) {
			throw new IOException("Kaputt");
		}
		int rc = DDU_Int_File.encodeFile("tmp" + File.separatorChar + tmpFileName);
		if (rc != 0) {
			throw new IOException("Kaputt");
		}

    	//connect
    	System.out.println("--- dduConnect");
    	String brand = FCAConstants.BRAND_FIAT;
    	connectPort.dduConnect(user, pass, certificationSystem, ticket, serviceId, _return);
    	System.out.println(ticket.value);
    	System.out.println(_return.value);
    	Thread.sleep(1000);

    	// login
    	System.out.println("--- dduLogin");
    	// New holders keep connect results from being read as login results; _return is then
    	// reused unchanged for the directory call.
    	loginId = new StringHolder();
    	_return = new StringHolder();
    	autPort.dduLogin(ticket, serviceId.value, FCAConstants.MARKET_GERMANY, application, brand, sincom, certificationSystem, loginId, _return);
    	System.out.println(ticket.value);
    	System.out.println(_return.value);
    	Thread.sleep(1000);
    	
    	// dir
    	System.out.println("--- dduDir");
    	DirFilesExHolder fileInfos = new DirFilesExHolder();
    	String dirTypes = "downloadable";
    	// Empty strings leave group, name and status unfiltered; the two date strings have to
    	// follow the pattern given in dateFormat.
    	String fileGroup = "";
    	String fileName = "";
    	String status = "";
    	String dateStart = "2010/01/01 00:00:00";
    	String dateEnd = "2017/12/31 23:59:59";
    	String dateFormat = "YYYY/MM/DD HH24:MI:SS";
    	autPort.dduDir(ticket, serviceId.value, loginId.value, dirTypes, fileGroup, fileName, status, dateStart, dateEnd, dateFormat, fileInfos, _return);
    	System.out.println(_return.value);
    	// The array may be null or empty when nothing matches, so the loop only runs when entries
    	// exist.
    	if (fileInfos.value != null && fileInfos.value.length > 0) {
    		System.out.println("=== FILES ===");
    		for (DduFileEx dduFile : fileInfos.value) {
    			System.out.println(dduFile.getC_file_id());
    			System.out.println(dduFile.getC_encoding());
    			System.out.println(dduFile.getC_estensione());
    			System.out.println(dduFile.getC_nomefile());
    			System.out.println(dduFile.getDesc_file());
    			System.out.println(dduFile.getD_creazione());
    			System.out.println(dduFile.getC_md5_checksum());
    		}
    		System.out.println("=== FILES ENDE ===");
    	}
    	
    	// logout
    	System.out.println("--- dduLogout");
    	// Logout and disconnect take plain values rather than holders, reuse the ids collected
    	// above, and run in reverse order of login and connect.
    	String result = autPort.dduLogout(ticket.value, serviceId.value, loginId.value);
    	System.out.println(result);
    	Thread.sleep(2000);
    	
    	// disconnect
    	result = connectPort.dduDisconnect(ticket.value, serviceId.value, loginId.value, certificationSystem);
    	System.out.println(result);
	}

}
