/*
 * Runs the camera activity end to end against a local TimestampServer. A click asks the system
 * camera for a picture, and the test writes an 8x8 JPEG to the requested media URI and returns
 * RESULT_OK. The activity then shows the picture, hashes it and asks the configured timestamp
 * server, reporting through a toast and its success field. MediaFiles is registered under
 * MediaStore.AUTHORITY and keeps its item names in static state that setUp resets. DupLinux makes
 * descriptor duplication return the same descriptor. The share test reads back the zip holding the
 * picture and the server's answer.
 */
package de.torrorex.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import de.torrorex.stubs.TimestampServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import net.grandcentrix.tray.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = cameraTest.DupLinux.class)
public class cameraTest {

    /**
     * Robolectric leaves Os.dup, which ExifInterface calls, a no-op that returns null. Exif can't
     * save through a descriptor on the JVM either (closing a stream made from it closes it), so the
     * tagging fails there and the job goes on, as camera's own catch lets it.
     */
    @Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
    public static class DupLinux extends ShadowLinux {
        /**
         * Hands back fd itself, so the caller and its duplicate share one descriptor.
         */
        @Implementation
        protected FileDescriptor dup(FileDescriptor fd) { return fd; }
    }

    /** The shared media store: each inserted item is a file in a temporary folder. */
    public static class MediaFiles extends ContentProvider {
        /**
         * Replaced in setUp with a fresh temporary folder; every item's file lives directly inside
         * it.
         */
        static File dir;
        /**
         * An item's id is its index in this list: insert appends a display name and returns that
         * index, so the first picture gets id 0 and the second id 1.
         */
        static final List<String> names = new ArrayList<>();
        /**
         * Turns a URI's trailing id back into the file named at that index; an id that was never
         * inserted throws IndexOutOfBoundsException.
         */
        static File file(Uri uri) { return new File(dir, names.get((int) ContentUris.parseId(uri))); }
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Only DISPLAY_NAME is kept, and the file itself appears the first time it is opened
            // in a mode that creates it.
            names.add(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            return ContentUris.withAppendedId(uri, names.size() - 1);
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // parseMode turns the mode string into flags, so w creates and truncates the file, and
            // r needs it to exist already.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // The one row carries a single value, the file name, so a projection with more than
            // one column makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{file(uri).getName()});
            return cursor;
        }
        /**
         * Type lookup, delete and update do nothing; files stay in the temporary folder.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created in setUp and stopped in tearDown, so each test talks to its own server.
     */
    private TimestampServer server;

    @Before
    public void setUp() throws Exception {
        server = new TimestampServer();
        // A fresh folder plus the cleared list restarts the ids at 0, so URIs left from an earlier
        // test cannot resolve to its files.
        MediaFiles.dir = Files.createTempDirectory("media").toFile();
        MediaFiles.names.clear();
        // Registers MediaFiles under the media store's authority, so MediaStore URIs used by the
        // app resolve to it.
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppPreferences tray = new AppPreferences(app);
        tray.put("CONTACTONENUMBER", "+49151234567");
        tray.put("POINT_LATITUDE_KEY", 52.52f);
        tray.put("POINT_LONGITUDE_KEY", 13.405f);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Takes a picture through the system camera, which writes a JPEG to the given output. */
    private camera takePicture(String timestampServer) throws Exception {
        // Committed before the activity is built, so the run uses this server address, or a
        // stopped one in the failure test.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_timestamp_server", timestampServer).commit();
        camera activity = Robolectric.buildActivity(camera.class).setup().get();
        activity.button_image.performClick();
        // The click has to start an activity for a result, and its intent carries the output URI
        // where the picture must be written.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes an 8x8 black JPEG through the content resolver, which reaches MediaFiles.openFile
        // in a write mode and so creates the item's file.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // A null data intent matches a camera that wrote to EXTRA_OUTPUT, so the activity has to
        // read the picture from its own URI.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        return activity;
    }

    private static void awaitAnswer(camera activity) throws InterruptedException {
        // Polls for up to 200 rounds of 50 ms, about ten seconds, running main-looper tasks each
        // round until a toast appears, because the answer arrives from work off the main thread.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void pictureIsShownHashedAndTimestamped() throws Exception {
        camera activity = takePicture(server.url());
        // The picture is already visible before the timestamp answer is awaited.
        assertEquals(View.VISIBLE, activity.imageview.getVisibility());
        awaitAnswer(activity);
        assertTrue(activity.success);
    }

    @Test
    public void withoutServerItEndsInTheFailureToast() throws Exception {
        // Stopping the server before the picture is taken leaves its URL unreachable, so the
        // timestamp request fails.
        server.stop();
        camera activity = takePicture(server.url());
        awaitAnswer(activity);
        assertEquals("Timestamp-Server nicht erreichbar", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.success);
    }

    @Test
    public void shareOffersAZipWithThePictureAndTheAnswer() throws Exception {
        camera activity = takePicture(server.url());
        awaitAnswer(activity);
        // Share is pressed only after the answer has arrived, because the zip includes it.
        activity.btn_share.performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri zip = share.getParcelableExtra(Intent.EXTRA_STREAM);
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(app.getContentResolver().openInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // ISO-8859-1 maps each byte to one char, so binary entries can be compared byte
                // for byte as strings.
                entries.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
            }
        }
        // Entries are named after the picture's file name without .jpg: the picture itself under
        // .jpg and the answer under .tsr.
        String name = MediaFiles.file(activity.imageUri).getName().replace(".jpg", "");
        assertEquals(new String(Files.readAllBytes(MediaFiles.file(activity.imageUri).toPath()), StandardCharsets.ISO_8859_1),
                entries.get(name + ".jpg"));
        String hash;
        try (InputStream picture = new FileInputStream(MediaFiles.file(activity.imageUri))) {
            // The expected hash comes from the activity's own hashStream run over the saved
            // picture, and it is a hex string, as the parseHex below requires.
            hash = camera.hashStream(picture);
        }
        assertTrue(entries.get(name + ".tsr").contains("hash: " + hash));
        // the answer's binary part is kept byte for byte
        assertTrue(entries.get(name + ".tsr").endsWith(new String(HexFormat.of().parseHex(hash), StandardCharsets.ISO_8859_1)));
    }
}
