/*
 * Interactive console menu that drives a DDU_Interface session, reading one numeric choice per
 * loop from standard input and dispatching to login, download, upload, directory listing or
 * logout. The session object is created only by option 1, so every other operation needs a prior
 * login or it fails on a null reference. Options 10 and 9 fill the shared file array that options
 * 2, 3 and 6 index into, so a listing must come first. Any failed operation, and any exception,
 * ends the process with status -1.
 */
package $test.main_interface;

import $test.ddu_stub.DduFileEx;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class TestMain {

	public static void main(String[] args){
		// The two flags track the session state so that login is not repeated and exit logs out
		// only a live session.
		boolean login_ctl = false, logout_ctl = false;
		InputStreamReader reader = new InputStreamReader(System.in);
	    BufferedReader myInput = new BufferedReader(reader);
	    String choice = new String();
	    int rc = 0;
	    
	    //Creo l'oggetto d' accesso ai servizi di ddu
	    DDU_Interface d = null;
	    // Filled by the last dir call; options 2, 3 and 6 pick an entry from it by the index
	    // printed in option 10.
	    DduFileEx[] dirFEx = null;
	    try {
	    	for (int sc = 1; sc != 0;) {
	    		//Menu di scelta delle operazioni
	    		System.out.println("\n1)\tLogin");
	    		System.out.println("\n2)\tDownload - dduRead");
	    		System.out.println("\n3)\tDownloadGet - dduGet");
	    		System.out.println("\n4)\tUpload - dduWrite");
	    		System.out.println("\n5)\tUploadPost - dduPost");
	    		System.out.println("\n6)\tdduGetAttachment");
	    		System.out.println("\n7)\tdduPostAttachment");
	    		System.out.println("\n8)\tLogout");
	    		System.out.println("\n9)\tScarica tutti i file del tipo...");
	    		System.out.println("\n10)\tDir");
	    		System.out.println("\n0)\tExit");
	    		System.out.println("\n\n\n");
        
	    		System.out.println("\nDigita il numero corrispondente alla funzione scelta: ");
	    		choice = myInput.readLine();
	    		// An empty line counts as 0, so pressing Enter goes to the default branch and
	    		// exits; non-numeric text makes parseInt throw and lands in the catch block.
	    		if(choice.equals(""))
	    			choice = "0";
	    		sc = Integer.parseInt(choice);
	    		switch (sc) {
	    		case 1:
	    			// Choosing 1 again while logged in does nothing, so the existing session
	    			// object is kept.
	    			if (!login_ctl) {
	    				d = new DDU_Interface("C:\\tmp\\dduInt");
	    				rc = d.login();
	    				// Login reports success with 0, unlike the transfer calls below, which
	    				// treat any positive return as a document id.
	    				if (rc != 0) {
	    					System.out.println("\nError: " + d.getLastError());
	    					System.exit(-1);
	    				}
	    				else {
	    					System.out.println("\nLogin ok!");
	    					login_ctl = true;
	    					logout_ctl = false;
	    				}
	    			}
	    			break;
	    		case 2:
	    			System.out.println("\nDigita indice del file da scaricare: ");
	    			String index = myInput.readLine();
	    			// The typed index is parsed twice, once for the entry and once for its file id
	    			// in the target name; typing 3 downloads dirFEx[3] to a path ending in "dw_"
	    			// plus that entry's id. An index outside the array throws and exits via the
	    			// catch block.
	    			rc = d.download(dirFEx[Integer.parseInt(index)], "C:\\tmp\\my_rcv\\dw_"
	    					+ dirFEx[Integer.parseInt(index)].getFileid());
	    			// Zero and negative returns are both treated as failure.
	    			if (rc > 0)
	    				System.out.println("\nDownload ok. docId: " + rc);
	    			else {
	    				System.out.println("\nError: " + d.getLastError());
	    				System.exit(-1);
	    			}
	    			break;
	    		case 3:
	    			System.out.println("\nDigita indice del file da scaricare: ");
	    			String index_get = myInput.readLine();
	    			rc = d.download_get(dirFEx[Integer.parseInt(index_get)],
	    					"C:\\tmp\\my_rcv\\get_" + dirFEx[Integer.parseInt(index_get)].getFileid());
	    			if (rc>0)
	    				System.out.println("\nDownload ok. docId: " + rc);
	    			else {
	    				System.out.println("\nError: " + d.getLastError());
	    				System.exit(-1);
	    			}
	    			break;
	    		case 4:
	    			System.out.println("\nDigita il path del file da inviare: ");
	    			String srcPath = myInput.readLine();
	    			System.out.println("\nTipo file: ");
	    			String fileType = myInput.readLine();
	    			System.out.println("\nMercato destinazione: ");
	    			String destMarket = myInput.readLine();
	    			System.out.println("\nUser destinazione: ");
	    			String destUser = myInput.readLine();
	    			// An empty market selects the two-argument upload, so the destination user is
	    			// then ignored; any other market sends both market and user.
	    			if(destMarket.equals(""))
	    				rc = d.upload(srcPath, fileType);
	    			else
	    				rc = d.upload(srcPath, fileType, destMarket, destUser);
	    			if (rc > 0)
	    				System.out.println("\nUpload ok. docId: " + rc);
	    			else {
	    				System.out.println("\nUpload error: " + d.getLastError());
	    				System.exit(-1);
	    			}
	    			break;
	    		case 5:
	    			System.out.println("\nDigita il path del file da inviare: ");
	    			String srcPath_post = myInput.readLine();
	    			System.out.println("\nTipo del file: ");
	    			String docType = myInput.readLine();
	    			System.out.println("\nMercato destinazione: ");
	    			String destMarketPost = myInput.readLine();
	    			System.out.println("\nUser destinazione: ");
	    			String destUserPost = myInput.readLine();
	    			// Only the path and type are passed here, whatever market and user were typed.
	    			rc = d.upload_post(srcPath_post, docType);
	    			if (rc > 0)
	    				System.out.println("\nUpload ok. docId: " + rc);
	    			else {
	    				System.out.println("\nUpload_post error: " + d.getLastError());
	    				System.exit(-1);
	    			}
	    			break;
	    		case 6:
	    			System.out.println("\nDigita indice del file da scaricare: ");
	    			String index_get_att = myInput.readLine();
	    			rc = d.download_getAtt(dirFEx[Integer.parseInt(index_get_att)],
	    					"C:\\tmp\\my_rcv\\getAtt_" + dirFEx[Integer.parseInt(index_get_att)].getFileid());
	    			if (rc > 0)
	    				System.out.println("\nDownload ok. docId: " + rc);
	    			else {
	    				System.out.println("\nError: " + d.getLastError());
	    				System.exit(-1);
	    			}
	    			break;
	    		case 7:
	    			System.out.println("\nDigita il path del file da inviare: ");
	    			String srcPath_post_att = myInput.readLine();
	    			System.out.println("\nTipo del file: ");
	    			String docType_att = myInput.readLine();
	    			System.out.println("\nMercato destinazione: ");
	    			String destMarket_att = myInput.readLine();
	    			System.out.println("\nUser destinazione: ");
	    			String destUser_att = myInput.readLine();
	    			// Same rule as option 4: the destination overload is used only when a market
	    			// is given.
	    			if(destMarket_att.equals(""))
	    				rc = d.upload_postAtt(srcPath_post_att, docType_att);
	    			else
	    				rc = d.upload_postAtt(srcPath_post_att, docType_att, destMarket_att, destUser_att);
	    			if (rc > 0)
	    				System.out.println("\nUpload ok. docId: " + rc);
	    			else {
	    				System.out.println("\nUpload_post_att error: " + d.getLastError());
	    				System.exit(-1);
	    			}
	    			break;
	    		case 8:
	    			// Guarded only by the logout flag; the flags are updated only after a
	    			// successful logout, since a failure exits first.
	    			if (!logout_ctl) {
	    				rc = d.logout();
	    				if (rc == 0)
	    					System.out.println("\nLogout ok!");
	    				else {
	    					System.out.println("\nLogout error: " + d.getLastError());
	    					System.exit(-1);
	    				}
	    				login_ctl = false;
	    				logout_ctl = true;
	    			}
	    			break;
	    		case 9:
	    			System.out.println("\nDigita il tipo dei file da scaricare: ");
	    			String type = myInput.readLine();
	    			// Replaces the shared array, so later index-based downloads refer to this
	    			// listing.
	    			dirFEx = d.dir(type);
	    			if(dirFEx != null) {
	    				int i;
	    				for(i = 0; i < dirFEx.length; i++) {
	    					// Each file is saved under its own file id; the first failure exits at
	    					// once, leaving the files already downloaded in place.
	    					rc = d.download_getAtt(dirFEx[i], "C:\\tmp\\my_rcv\\" + dirFEx[i].getFileid());
	    					if (rc > 0)
	    						System.out.println("\nDownload ok. docId: " + rc);
	    					else {
	    						System.out.println("\nFile Download Error: " + dirFEx[i].getFileid());
	    						System.out.println("\nError: " + d.getLastError());
	    						System.exit(-1);
	    					}
	    				}
	    			}
	    			else
	    				System.out.println("\nError: " + d.getLastError() + " - se vale zero non ci sono file di questo tipo");
	    			break;
	    		case 10:
	    			System.out.println("\nDigita il tipo dei file: ");
	    			String type_dir = myInput.readLine();
	    			dirFEx = d.dir(type_dir);
	    			if(dirFEx != null) {
	    				System.out.println("\nFile in dir: " + dirFEx.length);
	    				int i;
	    				for(i = 0; i < dirFEx.length; i++)
	    				{
	    					// The printed index i is the value options 2, 3 and 6 expect.
	    					System.out.println("\nFile " + i + " - Id file: " + dirFEx[i].getFileid() +"\t\t" +
	    							"FileType: " + dirFEx[i].getFileName() + "\t\t"+
	    							"Market: " + dirFEx[i].getMarket() + "\t\t" +
	    							"User: " + dirFEx[i].getUser() + "\t\t" +
	    							"Size: " + dirFEx[i].getSize());
	    				}
	    			}
	    			else
	    				System.out.println("\nError: " + d.getLastError() + " -> se vale zero non ci sono errori, non ci sono file da scaricare");
	    			break;
	    		default:
	    			// Covers 0 and any number outside 1–10 (for example 11 or -2): an open session
	    			// is logged out before the process exits with status 0.
	    			if (login_ctl && !logout_ctl) {
	    				rc = d.logout();
	    				if (rc == 0)
	    					System.out.println("\nLogout ok!");
	    				else {
	    					System.out.println("\nLogout error: " + d.getLastError());
	    					System.exit(-1);
	    				}
	    				login_ctl = false;
	    				logout_ctl = true;
	    			}
	    			System.exit(0);
	    			break;
	    		}
	    	}
	    } catch (Exception e) {
		// Any exception, including a null session, a bad index or end of input, which makes
		// readLine return null, ends up here and exits with -1.
		System.out.println("Si \ufffd verificato un errore: " + e);	    
		System.exit(-1);
	    }
	}
}
