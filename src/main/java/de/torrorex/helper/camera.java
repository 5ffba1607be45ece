/*
 * Lets the user capture a photo or video as evidence, attach a stored location to it, get a
 * timestamp for its SHA-256 hash and share it with a composed message. takePicture and takeVideo
 * create the target Uri in imageUri or videoUri and start the camera app with request code 100 or
 * 101. onActivityResult then shows the capture, writes location metadata, hashes the file and
 * sends the hash through HttpUtils_FreeTSA with a TimestampResponseHandler. saveTimestamp stores
 * the answer as a .tsr file named after the current capture, and btn_share_whatsapp later zips the
 * capture with that file and offers it in a chooser. Throughout, a non-null videoUri is what marks
 * the current capture as a video.
 */
package de.torrorex.helper;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.loopj.android.http.RequestParams;

import de.torrorex.ManageKeyguard;
import de.torrorex.ManageWakeLock;
import de.torrorex.R;

import app.sending.TimestampResponseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class camera extends AppCompatActivity {

    public LinearLayout linearlayout;
    public ImageView imageview;
    public VideoView videoview;
    public Button button_image, button_video, btn_share;
    public Toolbar toolbar;
    public ImageView imageview3;
    public TextView textview20;
    /**
     * Target of the last photo capture, set before the camera app starts. It stays set after a
     * later video, so only videoUri decides which capture is current.
     */
    public Uri imageUri;
    /**
     * Set by takeVideo and cleared only by a successful photo result. While it is non-null,
     * sharing and saveTimestamp use the video, whatever result the recording returned.
     */
    public Uri videoUri;
    public boolean success = false;

    /**
     * Reads the stream to its end in 4096-byte chunks and returns the SHA-256 digest as 64
     * lowercase hex characters, two per byte. The caller opens and closes the stream.
     */
    public static String hashStream(InputStream is) throws Exception {
        final MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) md.update(buf, 0, n);
        StringBuilder sb = new StringBuilder();
        // Masking with 0xff turns a signed byte such as -1 into 255, so it prints as "ff" instead
        // of a sign-extended value.
        for (byte b : md.digest()) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns the lowercase hex
     * digest, or null if anything in the block throws.
     */
    public static String getSha256Hash(String txtValue) {
        try {
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            }
            digest.reset();

            byte[] hash = digest.digest(txtValue.getBytes());

            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Builds a new ZIP of the current capture plus its .tsr file and composes a message from
     * preferences. It then opens a chooser whose first entries send either the bare capture or the
     * ZIP to the package named in the intents, with a general ZIP share as the chooser's base
     * intent. Only IOException is caught here, and it ends in a toast.
     */
    public void btn_share_whatsapp(View v) {
        try {
            // A video takes precedence whenever videoUri is set; a successfully taken photo
            // clears videoUri.
            boolean isVideo = (videoUri != null);
            // Beweisdatei auswählen (bevorzugt Video). Wichtig: erst suchen, dann prüfen!
            Uri mediaUri  = isVideo ? videoUri : imageUri;
            if (mediaUri == null) {
                Toast.makeText(camera.this, "Keine Datei zum Teilen vorhanden", Toast.LENGTH_SHORT).show();
                return;
            }
            // 1️⃣ Dateiname ermitteln
            String displayName = "evidence";
            // The provider's display name without its extension becomes the base name. For
            // "IMG_123.jpg", lastIndexOf('.') is 7, so displayName is "IMG_123". A name with no
            // dot, or with only a leading dot, keeps "evidence". This must derive the same name as
            // saveTimestamp, or the .tsr file is not found.
            try (Cursor cursor = getContentResolver().query(
                    mediaUri,
                    new String[]{ MediaStore.MediaColumns.DISPLAY_NAME },
                    null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String fileName = cursor.getString(0);
                    int dot = fileName.lastIndexOf('.');
                    if (dot > 0) displayName = fileName.substring(0, dot);
                }
            }
            // TSR-Datei
            File tsrFile = new File(getExternalFilesDir(null), displayName + ".tsr");
            // 2️⃣ ZIP erzeugen im Documents-Verzeichnis der App
            File publicDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            // getExternalFilesDir can return null when shared storage is unavailable; the cache
            // directory then holds the ZIP.
            if (publicDir == null) publicDir = getCacheDir(); // Fallback
            // The millisecond name gives each share its own ZIP; earlier ZIPs stay in the folder.
            File zipFile = new File(
                    publicDir,
                    "EVIDENCE_" + System.currentTimeMillis() + ".zip"
            );
            try (ZipOutputStream zos =
                         new ZipOutputStream(new FileOutputStream(zipFile))) {
                // The entry's extension follows isVideo, not the real type of the stored file.
                ZipEntry evE = new ZipEntry(displayName + (isVideo ? ".mp4" : ".jpg"));
                zos.putNextEntry(evE);
                // Copies the capture through the content resolver chunk by chunk. The entry is
                // closed before the next putNextEntry so each file gets its own ZIP entry.
                try (InputStream in = getContentResolver().openInputStream(mediaUri)) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) zos.write(buf, 0, n);
                }
                zos.closeEntry();
                // Without a saved answer, the ZIP holds the capture alone and sharing still goes
                // ahead.
                if (tsrFile.exists()) {
                    ZipEntry tsr = new ZipEntry(tsrFile.getName());
                    zos.putNextEntry(tsr);
                    try (FileInputStream in = new FileInputStream(tsrFile)) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) > 0) zos.write(buf, 0, n);
                    }
                    zos.closeEntry();
                }
            }
            // Receiving apps get read access to this Uri through FLAG_GRANT_READ_URI_PERMISSION on
            // each intent below.
            Uri zipUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", zipFile);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            // A stored position of exactly 0,0 is treated as no position, as in onActivityResult
            // and takeVideo.
            Location loc = LocationCoordinates.retrievelocationFromPreferences(this);
            // Nothing stored yet reads back as 0,0, which is no position at all.
            if (loc.getLatitude() == 0 && loc.getLongitude() == 0) loc = null;
            StringBuilder sb = new StringBuilder();
            // Each part ends with a space, and later parts start with "| ". Example: message
            // "Help", contact off, coordinates on at 52.5,13.4, date off gives "Help | <label>
            // …q=52.5,13.4 | <fixed link text>".
            sb.append(sp.getString(getString(R.string.pref_smsmessage_panic), "")).append(' ');
            // The contact block is on by default. Unset fields read as empty strings, so the block
            // can become ", , , ".
            if (sp.getBoolean("pref_smscontact", true)) sb.append(sp.getString("pref_Name_key", "")).append(", ").append(sp.getString("pref_Street_key", "")).append(", ").append(sp.getString("pref_City_key", "")).append(", ").append(sp.getString("pref_Country_key", "")).append(' ');
            // Coordinates are off by default and are added only when a non-zero position is
            // stored.
            if (sp.getBoolean(getString(R.string.pref_smscoordinates), false) && loc != null)
                sb.append("| ").append(getString(R.string.actual_coordinates)).append(" https://maps.google.com/maps?q=").append(loc.getLatitude()).append(',').append(loc.getLongitude()).append(' ');
            if (sp.getBoolean(getString(R.string.pref_datetime), false)) {
                // The date pattern comes from a string resource and is applied in the default
                // locale at share time.
                String ts = new java.text.SimpleDateFormat(getString(R.string.pref_datetime_format), Locale.getDefault()).format(new java.util.Date());
                sb.append("| ").append(getString(R.string.date)).append(": ").append(ts).append(' ');
            }
            sb.append("| www.exampleapp.example/beweismittel");
            // trim removes the leading space that remains when the panic message preference is
            // empty.
            String shareText = sb.toString().trim();
            // 3️⃣ WhatsApp-Intents bauen
            Intent single = new Intent(Intent.ACTION_SEND);
            // The bare-capture intent sends mediaUri itself, the MediaStore or FileProvider Uri
            // made at capture time, with a MIME type chosen by isVideo.
            single.setType(isVideo ? "video/*" : "image/*");
            single.putExtra(Intent.EXTRA_STREAM, mediaUri);
            single.putExtra(Intent.EXTRA_TEXT, shareText);
            single.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            single.setPackage("com.whatsapp");
            Intent zipIntent = new Intent(Intent.ACTION_SEND);
            zipIntent.setType("application/zip");
            zipIntent.putExtra(Intent.EXTRA_STREAM, zipUri);
            zipIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            zipIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            zipIntent.setPackage("com.whatsapp");
            // 4️⃣ Fallback für andere Apps
            Intent vendor = new Intent(Intent.ACTION_SEND);
            vendor.setType("application/zip");
            vendor.putExtra(Intent.EXTRA_STREAM, zipUri);
            vendor.putExtra(Intent.EXTRA_TEXT, shareText);
            vendor.putExtra(Intent.EXTRA_SUBJECT, "ExampleApp Beweismaterial");
            vendor.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(vendor, "Teilen …");
            // EXTRA_INITIAL_INTENTS puts the two package-bound intents ahead of the ordinary
            // targets that the chooser resolves for the ZIP intent.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{ single, zipIntent });
            startActivity(chooser);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(camera.this, "ZIP konnte nicht erstellt werden", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gives the same SHA-256 hex as hashStream, but for a File with 1024-byte reads. Each byte
     * becomes (b & 0xFF) + 0x100 in base 16 with the first digit dropped: 0x0a gives "10a", then
     * "0a", so every byte yields exactly two characters.
     */
    public String hashFile(File file) throws NoSuchAlgorithmException, FileNotFoundException, IOException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] byteArray = new byte[1024];
            int bytesCount = 0;
            while ((bytesCount = fis.read(byteArray)) != -1)
                digest.update(byteArray, 0, bytesCount);
        }
        byte[] bytes = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
        return sb.toString();
    }

    /**
     * Keeps the timestamp server's answer as the .tsr file that btn_share_whatsapp packs beside
     * the evidence, named like it.
     */
    public void saveTimestamp(byte[] answer) {
        // Uses whichever Uri is current when the answer arrives, so after a newer capture the file
        // is named after that newer capture.
        Uri mediaUri = videoUri != null ? videoUri : imageUri;
        String displayName = "evidence";
        try (Cursor cursor = getContentResolver().query(mediaUri,
                new String[]{ MediaStore.MediaColumns.DISPLAY_NAME }, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String fileName = cursor.getString(0);
                int dot = fileName.lastIndexOf('.');
                if (dot > 0) displayName = fileName.substring(0, dot);
            }
        }
        // Overwrites any earlier .tsr with the same base name. A write failure is only logged.
        try (FileOutputStream out = new FileOutputStream(new File(getExternalFilesDir(null), displayName + ".tsr"))) {
            out.write(answer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from takePicture and 101 from takeVideo. Each branch returns, and
        // other codes do nothing here.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && imageUri != null) {
                // Only a confirmed photo clears videoUri, which makes the photo the capture that
                // is shared and timestamped.
                videoUri = null;
                linearlayout.setVisibility(View.GONE);
                imageview.setVisibility(View.VISIBLE);
                videoview.setVisibility(View.INVISIBLE);
                imageview3.setVisibility(View.INVISIBLE);
                textview20.setVisibility(View.INVISIBLE);
                btn_share.setVisibility(View.VISIBLE);
                imageview.setImageURI(imageUri);
                /* ---------- GPS-Bild-Exif ---------- */
                Location photoLoc = LocationCoordinates.retrievelocationFromPreferences(this);
                if (photoLoc.getLatitude() == 0 && photoLoc.getLongitude() == 0) photoLoc = null;
                // EXIF is rewritten in place through a "rw" descriptor before hashing, so the hash
                // sent for the timestamp covers the file with its tags.
                try (ParcelFileDescriptor pfd =
                             getContentResolver().openFileDescriptor(imageUri, "rw")) {
                    if (pfd != null) {
                        ExifInterface exif = new ExifInterface(pfd.getFileDescriptor());
                        if (photoLoc != null) {
                            exif.setLatLong(photoLoc.getLatitude(), photoLoc.getLongitude());
                            exif.setAltitude(photoLoc.getAltitude());
                        }
                        // The software tag and the comment are written even without a position;
                        // the comment then ends in "false".
                        exif.setAttribute(ExifInterface.TAG_SOFTWARE, "EXAMPLEAPP.EXAMPLE");
                        exif.setAttribute(ExifInterface.TAG_USER_COMMENT,
                                "GPS Mock-Location = " + (photoLoc != null && photoLoc.isFromMockProvider()));
                        exif.saveAttributes();          // flush to the same file descriptor
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                /* TSR erzeugen & speichern ----------------------------------- */
                try (InputStream is =
                             getContentResolver().openInputStream(imageUri)) {
                    // The photo is hashed on the main thread, while the video branch hashes on a
                    // worker thread.
                    String sha = hashStream(is);
                    RequestParams rp = new RequestParams();
                    rp.put("auto", 1);
                    rp.put("hash", sha);
                    // The request goes to the static HttpUtils_FreeTSA.server set in onCreate with
                    // the params auto and hash; the answer is handled by a
                    // TimestampResponseHandler holding this activity.
                    HttpUtils_FreeTSA.get("/submit.php", rp,
                            new TimestampResponseHandler(camera.this));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while opening or hashing ends in this toast.
                    Toast.makeText(camera.this, "Zeitstempel konnte nicht erstellt werden", Toast.LENGTH_LONG).show();
                }

            }
            return;
        }
        if (requestCode == 101) {
            // Unmutes the system stream on every 101 result, whatever resultCode, undoing the mute
            // takeVideo sets below P. From P on, neither call mutes anything.
            AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audio != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
                audio.setStreamMute(AudioManager.STREAM_SYSTEM, false);
            if (resultCode == RESULT_OK && videoUri != null) {
                linearlayout.setVisibility(View.GONE);          // Begrüßung raus
                videoview.setVisibility(View.VISIBLE);          // Video sichtbar
                imageview.setVisibility(View.INVISIBLE);
                imageview3.setVisibility(View.INVISIBLE);
                textview20.setVisibility(View.INVISIBLE);
                btn_share.setVisibility(View.VISIBLE);          // Share-Button zeigen
                videoview.setVideoURI(videoUri);
                videoview.start();
                /* ---------- GPS-Video-Metadaten --------- */
                Location vidLoc = LocationCoordinates.retrievelocationFromPreferences(this);
                if (vidLoc.getLatitude() == 0 && vidLoc.getLongitude() == 0) vidLoc = null;
                // These MediaStore columns are written only from Q on. The row gets the position
                // stored when the result arrives.
                if (vidLoc != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues v = new ContentValues();
                    v.put(MediaStore.Video.VideoColumns.LATITUDE,  vidLoc.getLatitude());
                    v.put(MediaStore.Video.VideoColumns.LONGITUDE, vidLoc.getLongitude());
                    getContentResolver().update(videoUri, v, null, null);
                }
                /* TSR erzeugen & speichern ----------------------------------------- */
                // A long video takes long to read, so it is hashed off the UI thread; the request
                // and the toast go back to it.
                Uri hashedUri = videoUri;
                // hashedUri is a local copy, so a later capture that replaces videoUri cannot
                // change which file this thread hashes.
                new Thread(() -> {
                    try (InputStream is =
                                 getContentResolver().openInputStream(hashedUri)) {
                        String sha = hashStream(is);
                        RequestParams rp = new RequestParams();
                        rp.put("auto", 1);
                        rp.put("hash", sha);
                        // The request and any toast are handed back to the UI thread.
                        runOnUiThread(() -> HttpUtils_FreeTSA.get("/submit.php", rp,
                                new TimestampResponseHandler(camera.this)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> Toast.makeText(camera.this, "Zeitstempel konnte nicht erstellt werden", Toast.LENGTH_LONG).show());
                    }
                }).start();
            }
            return;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Waking over the lock screen is on unless the preference is set to false.
        boolean wake = sharedPreferences.getBoolean(getBaseContext().getString(R.string.pref_wakescreen), true);
        if (wake) {
            // Set Flags to wake up, show over lock screen and dismiss keyguard
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        // Sets the shared static server on every creation from the preference, with DEFAULT_SERVER
        // as fallback. This must happen before any capture result sends a request.
        HttpUtils_FreeTSA.server = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pref_timestamp_server", HttpUtils_FreeTSA.DEFAULT_SERVER);
        // The wake lock is acquired here and again in onResume, and released once in onDestroy.
        ManageWakeLock.acquire(this.getBaseContext());
        linearlayout = findViewById(R.id.linear);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        button_image   = findViewById(R.id.button_image);
        button_video   = findViewById(R.id.button_video);
        imageview      = findViewById(R.id.imageview);
        videoview      = findViewById(R.id.videoView);
        imageview3     = findViewById(R.id.imageview3);     // Kamerabild-Platzhalter
        textview20     = findViewById(R.id.textView20);
        btn_share = findViewById(R.id.button_share);
        Typeface fontawesome = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface myfont = Typeface.createFromAsset(getAssets(), "myfont.ttf");
        button_image.setTypeface(fontawesome);
        button_video.setTypeface(fontawesome);
        btn_share.setTypeface(fontawesome);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.Menu_evidence);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setLogo(R.drawable.icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //Camera
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            button_image.setEnabled(false);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        //Set View
        imageview.setVisibility(View.INVISIBLE);
        videoview.setVisibility(View.INVISIBLE);
        videoview.setVisibility(View.INVISIBLE);
        btn_share.setVisibility(View.INVISIBLE);
        imageview3.setVisibility(View.VISIBLE);
        textview20.setVisibility(View.VISIBLE);
        //Without an SMS number hide the capture buttons
        if (Contacts.check(this.getBaseContext())
        ) {
            Toast.makeText(this.getApplicationContext(), R.string.please_select_smsnumber, Toast.LENGTH_LONG).show();
            button_image.setVisibility(View.INVISIBLE);
            button_video.setVisibility(View.INVISIBLE);
        } else {
            button_image.setVisibility(View.VISIBLE);
            button_video.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the wake lock and re-enables the keyguard before the activity is torn down.
        ManageWakeLock.release();
        ManageKeyguard.reenableKeyguard();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The menu key is consumed, so it opens nothing.
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-enables the image button when the camera is granted and, below Q, storage as well.
        // From Q on, the storage result is ignored.
        if (requestCode == 0 && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            button_image.setEnabled(true);
        }
        if (requestCode == 100) {
            // Ergebnisse enthalten die Werte, die die Methode "requestPermissions" festgelegt hat
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Erteile Berechtigung
                button_image.setEnabled(true);
            } else {
            // Keine Berechtigung erteilt
            Toast.makeText(camera.this, "Berechtigung verweigert", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ManageWakeLock.acquire(this.getBaseContext());
    }

    /**
     * The target Uri is created before launch and passed as EXTRA_OUTPUT, so the camera app writes
     * the full image there. onActivityResult reads it back through imageUri.
     */
    public void takePicture(View view) {
        /* ---------- UI ---------- */
        imageview3.setVisibility(View.INVISIBLE);
        imageview.setVisibility(View.VISIBLE);
        videoview.setVisibility(View.INVISIBLE);
        textview20.setVisibility(View.INVISIBLE);
        Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Datei ermitteln / MediaStore-Uri erzeugen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {          // Android 10+
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    "IMG_" + System.currentTimeMillis() + ".jpg");
            v.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            v.put(MediaStore.Images.ImageColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/SOS_MEDIA");
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        } else {                                                       // ≤ Android 9
            // Below Q, a file path in the public Pictures folder is wrapped in a FileProvider Uri.
            // The camera app writes the file itself.
            File dir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "SOS_MEDIA");
            if (!dir.exists()) dir.mkdirs();
            File img = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            imageUri = FileProvider.getUriForFile(this,
                    getPackageName() + ".provider", img);
        }
        cam.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Temporärer Lese-/Schreib-Zugriff für die Kamera-App
        cam.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(cam, 100);
    }

    /**
     * Follows takePicture's pattern with the Movies folder and request code 101. Below P, it mutes
     * the system stream before recording, and the 101 result unmutes it.
     */
    public void takeVideo(View view) {
        /* ---------- UI ---------- */
        imageview3.setVisibility(View.INVISIBLE);
        videoview.setVisibility(View.VISIBLE);
        imageview.setVisibility(View.INVISIBLE);
        textview20.setVisibility(View.INVISIBLE);
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audio != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            audio.setStreamMute(AudioManager.STREAM_SYSTEM, true);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // A value of 1 asks the camera app for high quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Video.VideoColumns.DISPLAY_NAME,
                    "VID_" + System.currentTimeMillis() + ".mp4");
            v.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
            v.put(MediaStore.Video.VideoColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_MOVIES + "/SOS_MEDIA");
            // From Q on, a non-zero stored position goes into the new row too. The row is updated
            // again when the result arrives.
            Location vidLoc = LocationCoordinates.retrievelocationFromPreferences(this);
            if (vidLoc.getLatitude() == 0 && vidLoc.getLongitude() == 0) vidLoc = null;
            if (vidLoc != null) {
                v.put(MediaStore.Video.VideoColumns.LATITUDE,  vidLoc.getLatitude());
                v.put(MediaStore.Video.VideoColumns.LONGITUDE, vidLoc.getLongitude());
            }
            videoUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MOVIES), "SOS_MEDIA");
            if (!dir.exists()) dir.mkdirs();
            File vid = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
            videoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", vid);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 101);
    }
}
