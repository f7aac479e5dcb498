/*
 * Checks the screens that send mail by running a GreenMail SMTP server for each test and pointing
 * MailUtility's static host and port at it. Feedback, branch queries and picture messages are
 * filled in, sent, and the one received message is checked for recipient, subject, body and
 * attachments. A camera shadow supplies real JPEG bytes, and GalleryProvider stands in for the
 * media store so a picked picture can be resolved to a file or, in document mode, copied. Static
 * state is shared between tests and these helpers: MailUtility's settings, GalleryProvider's
 * fields and the app's shared preferences, so each test sets what it needs before opening its
 * activity.
 */
package com.veltetec.wernermn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.veltetec.wernermn.SecondaryLayout.FindUsEmailSend;
import com.veltetec.wernermn.SecondaryLayout.SendMessageandPhoto;
import com.veltetec.wernermn.utility.GlobalStateData;
import com.veltetec.wernermn.utility.MailUtility;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

public class MailTest extends AppTestBase {

	private GreenMail mailServer;

	@Before
	public void startMailServer() {
		// Uses a free port so parallel or repeated runs don't collide, and disables authentication
		// so the app can send without credentials.
		mailServer = new GreenMail(ServerSetupTest.SMTP.dynamicPort())
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		mailServer.start();
		MailUtility.smtpHost = "127.0.0.1";
		MailUtility.smtpPort = mailServer.getSmtp().getPort();
	}

	@After
	public void stopMailServer() {
		mailServer.stop();
	}

	private MimeMessage oneMail() throws Exception {
		// Sending happens away from the test thread, so this waits until exactly one message has
		// arrived and returns it.
		waitFor(() -> mailServer.getReceivedMessages().length == 1);
		return mailServer.getReceivedMessages()[0];
	}

	private void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private String error(Activity activity, int id) {
		CharSequence error = ((EditText) activity.findViewById(id)).getError();
		// Returns the field's error text without surrounding whitespace, or null when the field
		// shows no error.
		return error == null ? null : error.toString().trim();
	}

	@Test
	public void feedbackIsMailedWithItsTypeAsSubject() throws Exception {
		open(MainActivity.class, launcherIntent());
		Feedback feedback = open(Feedback.class, new Intent());
		((Spinner) feedback.findViewById(R.id.feedbackSpinner)).setSelection(2);
		type(feedback, R.id.feedbackEditTextName, "John Smith");
		type(feedback, R.id.feedbackEditTextEmail, "john@smith.test");
		type(feedback, R.id.feedbackEditTextMessage, "Please stock 8 AWG.");
		click(feedback, R.id.buttonSendFeedback);

		MimeMessage mail = oneMail();
		// The recipient is the guest web user's feedback address, the same one MainActivityTest
		// checks after startup.
		assertEquals("feedback@store.test", mail.getAllRecipients()[0].toString());
		assertEquals("Order Problem", mail.getSubject());
		String body = GreenMailUtil.getBody(mail);
		assertTrue(body.contains("Please stock 8 AWG.") && body.contains("Name: John Smith") && body.contains("From: john@smith.test"));
		// After the mail goes out, the app returns to MainActivity; the wait covers a send that
		// finishes off the main thread.
		waitFor(() -> shadowOf(feedback).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackFormIsCheckedBeforeSending() throws Exception {
		open(MainActivity.class, launcherIntent());
		Feedback feedback = open(Feedback.class, new Intent());
		click(feedback, R.id.buttonSendFeedback);
		assertEquals("Please select a Feedback type", lastToast());

		((Spinner) feedback.findViewById(R.id.feedbackSpinner)).setSelection(1);
		click(feedback, R.id.buttonSendFeedback);
		assertEquals("Name is required!", error(feedback, R.id.feedbackEditTextName));
		assertEquals("Email is required!", error(feedback, R.id.feedbackEditTextEmail));
		assertEquals("Feedback required!", error(feedback, R.id.feedbackEditTextMessage));

		type(feedback, R.id.feedbackEditTextName, "John");
		type(feedback, R.id.feedbackEditTextEmail, "john-at-smith");
		type(feedback, R.id.feedbackEditTextMessage, "Hello");
		click(feedback, R.id.buttonSendFeedback);
		assertEquals("Enter valid Email Id", error(feedback, R.id.feedbackEditTextEmail));
		// Gives any background send time to reach the server, so the zero count shows that
		// validation stopped the send rather than that it was slow.
		Thread.sleep(300);
		assertEquals(0, mailServer.getReceivedMessages().length);
	}

	@Test
	public void aBranchIsMailedWithTheQuery() throws Exception {
		((GlobalStateData) RuntimeEnvironment.getApplication()).setFindUsBranchEMailId("duluth@branches.test");
		FindUsEmailSend send = open(FindUsEmailSend.class, new Intent());
		assertEquals("duluth@branches.test", text(send, R.id.findUsSetEmailIdEditText));
		type(send, R.id.findUsEmailEditTextName, "Mary Jones");
		type(send, R.id.findUsEmailEditTextEmail, "mary@jones.test");
		type(send, R.id.findUsEmailEditTextMessage, "Do you stock PEX fittings?");
		click(send, R.id.buttonSendFindUsMail);

		MimeMessage mail = oneMail();
		assertEquals("duluth@branches.test", mail.getAllRecipients()[0].toString());
		assertEquals("Branch Query", mail.getSubject());
		assertTrue(GreenMailUtil.getBody(mail).contains("Do you stock PEX fittings?"));
	}

	/** The host's media store: the gallery's one picture; as a document provider, it gives no file path. */
	public static class GalleryProvider extends android.content.ContentProvider {
		/**
		 * Static so the test can set them before Robolectric creates the provider instance, which
		 * reads them on every call. They persist across tests in the same class loader.
		 */
		static String picked;
		static boolean documents;

		public boolean onCreate() {
			return true;
		}

		public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query answers with one row holding the picked file's path. In document mode
			// the only column is _display_name, so a caller looking for a file path column finds
			// none and has to read the bytes through openFile.
			android.database.MatrixCursor row = new android.database.MatrixCursor(documents ? new String[] {"_display_name"} : projection);
			row.addRow(new Object[] {picked});
			return row;
		}

		public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// Hands out the picked file read-only, whatever the URI, which is what lets the app
			// copy a document-mode picture.
			return android.os.ParcelFileDescriptor.open(new File(picked), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The host's camera, delivering a real JPEG picture where Robolectric's delivers no bytes. */
	@Implements(Camera.class)
	public static class CameraWithPicture extends ShadowCamera {
		@RealObject
		Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			try {
				BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ImageIO.write(picture, "jpg", bytes);
				jpeg.onPictureTaken(bytes.toByteArray(), camera);
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}
	}

	@Test
	@Config(shadows = CameraWithPicture.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPictureIsTakenAndMailedWithAGalleryPictureToTheCheckedContact() throws Exception {
		// The contact address is stored before Photo opens; checking the internal sales checkbox
		// later makes it the mail's recipient.
		RuntimeEnvironment.getApplication().getSharedPreferences("mycontactdetails", 0).edit()
				.putString("branchemailorsalesmanemail", "minneapolis@branches.test").commit();
		Photo photo = open(Photo.class, new Intent());
		// Reads Photo's private camera field so its shadow can show that the preview was restarted
		// after the picture.
		Camera camera = ReflectionHelpers.getField(photo, "camera");
		click(photo, R.id.buttonTakePic);
		// Photo records the saved picture's base name under this preference, and the file is that
		// name plus ".jpg" in external storage.
		String name = photo.getSharedPreferences("lastimagesaved", 0).getString("nameoftheimage", "");
		assertTrue(new File(Environment.getExternalStorageDirectory(), name + ".jpg").exists());
		assertTrue(shadowOf(camera).isPreviewing());

		click(photo, R.id.buttonCallPicMessageLayout);
		SendMessageandPhoto message = follow(photo, SendMessageandPhoto.class);
		assertTrue(((ImageView) message.findViewById(R.id.imageViewPhotoOne)).getDrawable() != null);

		File picked = File.createTempFile("gallery", ".png");
		// The gallery picture is a copy of the app's noimage.png; the relative path assumes the
		// test runs from the module directory.
		Files.write(picked.toPath(), Files.readAllBytes(new File("src/main/res/drawable/noimage.png").toPath()));
		Uri pickedUri = Uri.parse("content://media/external/images/media/42");
		GalleryProvider.picked = picked.getAbsolutePath();
		Robolectric.setupContentProvider(GalleryProvider.class, "media");
		message.findViewById(R.id.imageViewPhotoTwo).performClick();
		Intent chooser = shadowOf(message).getNextStartedActivityForResult().intent;
		// Tapping the second image starts a picker for a result; the test answers it as if the
		// user had picked the gallery picture.
		shadowOf(message).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(pickedUri));

		((CheckBox) message.findViewById(R.id.selectInternalSalesMailIdCheckbox)).setChecked(true);
		type(message, R.id.photoSendEditTextUserName, "John Smith");
		type(message, R.id.photoSendEditTextUserEmailId, "john@smith.test");
		type(message, R.id.photoSendEditTextMessage, "Damaged reel on arrival");
		click(message, R.id.buttonSendPhoto);

		MimeMessage mail = oneMail();
		assertEquals("minneapolis@branches.test", mail.getAllRecipients()[0].toString());
		MimeMultipart parts = (MimeMultipart) mail.getContent();
		// Three parts: the message text, then the camera JPEG under its saved name, then the
		// gallery picture under its temporary file name.
		assertEquals(3, parts.getCount());
		assertEquals(name + ".jpg", parts.getBodyPart(1).getFileName());
		assertEquals(picked.getName(), parts.getBodyPart(2).getFileName());

		click(message, R.id.buttonSendPhotoThroughMMS);
		Intent share = shadowOf(message).getNextStartedActivity();
		// Skips any other activities started on the way until the ACTION_SEND share intent is
		// found.
		while (share != null && !Intent.ACTION_SEND.equals(share.getAction())) {
			share = shadowOf(message).getNextStartedActivity();
		}
		assertEquals("image/jpg", share.getType());
		assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/" + name + ".jpg"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPictureFromADocumentProviderIsCopiedToBeAttached() throws Exception {
		File picked = File.createTempFile("document", ".png");
		Files.write(picked.toPath(), Files.readAllBytes(new File("src/main/res/drawable/noimage.png").toPath()));
		GalleryProvider.picked = picked.getAbsolutePath();
		GalleryProvider.documents = true;
		Robolectric.setupContentProvider(GalleryProvider.class, "documents");
		SendMessageandPhoto message = open(SendMessageandPhoto.class, new Intent());
		message.findViewById(R.id.imageViewPhotoTwo).performClick();
		Intent chooser = shadowOf(message).getNextStartedActivityForResult().intent;
		// In document mode the provider gives no path, so the app has to copy the picture to a
		// file of its own to attach it.
		shadowOf(message).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://documents/image/7")));

		String attached = ReflectionHelpers.getField(message, "selectedImagePathTwo");
		// Document mode is switched off before asserting, so a failing assertion doesn't leave the
		// static flag set for later tests.
		GalleryProvider.documents = false;
		// Equal sizes show that the attached path holds a full copy of the picked bytes.
		assertEquals(Files.size(picked.toPath()), Files.size(new File(attached).toPath()));
	}
}
