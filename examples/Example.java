import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.folder.ExchangeFolder;
import com.garrelio.exchange.folder.FolderType;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.mail.ExchangeMail;

/**
 * A caller's part: connects, prints the server version, lists the folders under the top of the
 * information store with their item counts, saves a mail into Drafts and prints the subjects there.
 *
 * Arguments: server (host and port; the library calls https://server/ews/Exchange.asmx), user,
 * password, subject of the new mail. The stand-in's certificate is self-signed, so it is trusted.
 */
public class Example {
	/**
	 * Arguments are read by position. With only three, the connection and folder listing still
	 * run, and args[3] then throws before any mail is saved.
	 */
	public static void main(String[] args) throws Exception {
		Exchange.Settings.setTrustInvalidCertificate(true);
		Exchange exchange = new Exchange(args[0], args[1], args[2]);
		System.out.println("Server version: " + exchange.getExchangeVersion());

		for (ExchangeFolder folder : exchange.getTopFolders())
			System.out.println("Folder: " + folder.getDisplayName() + " (" + folder.getItemsCount() + " items)");

		ExchangeMail mail = exchange.createMail();
		mail.setSubject(args[3]);
		mail.setBody("Saved by the example.");
		// The mail is saved before Drafts is listed, so the listing can include it.
		mail.save();

		for (ExchangeItem item : exchange.getFolder(FolderType.Drafts).getItems())
			System.out.println("Draft: " + item.getSubject());
		// Reached only when every step above succeeded; any exception leaves main before the
		// connection is closed.
		exchange.closeConnection();
	}
}
