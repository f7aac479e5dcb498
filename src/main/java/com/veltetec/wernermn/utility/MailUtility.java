/*
 * Builds and sends one MIME mail: a text part from the body, then one part for each attached file
 * path, sent from from to every address in to. The instance also acts as the session's
 * Authenticator and answers with the user and password given to the constructor. Recipients,
 * sender, subject and body are set through the setters before send is called.
 */
package com.veltetec.wernermn.utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends one mail over SMTP with the given account, the body and any attached files. The server is
 * the setting smtpHost and smtpPort; the account's password is the setting smtpPassword, given
 * where the app is set up and never written in the code. Without it the mail is sent without signing in.
 */
public class MailUtility extends Authenticator {

	/**
	 * Read on every send, so a change applies to the next mail built.
	 */
	public static String smtpHost = "localhost";
	public static int smtpPort = 25;
	public static String smtpPassword;

	private final String user;
	private final String password;
	private String[] to;
	private String from;
	private String subject;
	private String body;
	private final List<String> attachments = new ArrayList<String>();

	public MailUtility(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/** Adds the file at path to the mail, or takes it off again when add is false. */
	public void AddAndRemoveAttachment(String path, boolean add) {
		if (add) {
			attachments.add(path);
		} else {
			// Removes only the first equal path, so a path that was added twice stays attached
			// once.
			attachments.remove(path);
		}
	}

	public boolean send() throws Exception {
		// Returns false without contacting the server when there is no recipient or no sender.
		if (to == null || to.length == 0 || from == null) {
			return false;
		}
		Properties props = new Properties();
		props.put("mail.smtp.host", smtpHost);
		props.put("mail.smtp.port", String.valueOf(smtpPort));
		// SMTP authentication is requested only when the constructor got a password; with null the
		// session connects without signing in.
		props.put("mail.smtp.auth", String.valueOf(password != null));
		Session session = Session.getInstance(props, this);

		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(from));
		InternetAddress[] recipients = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++) {
			// An address that does not parse throws here, so send throws before anything is sent.
			recipients[i] = new InternetAddress(to[i]);
		}
		message.setRecipients(Message.RecipientType.TO, recipients);
		message.setSubject(subject);
		message.setSentDate(new Date());

		MimeMultipart multipart = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setText(body == null ? "" : body);
		multipart.addBodyPart(text);
		for (String path : attachments) {
			MimeBodyPart file = new MimeBodyPart();
			FileDataSource source = new FileDataSource(path);
			file.setDataHandler(new DataHandler(source));
			// The attachment is named after the file's own name, not its full path.
			file.setFileName(source.getName());
			multipart.addBodyPart(file);
		}
		message.setContent(multipart);
		Transport.send(message);
		return true;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}
}
