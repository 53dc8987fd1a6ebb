/*
 * Downloads, checks and installs timetable files, and maps train type codes to display labels.
 * fetchTimetableVersions reads the version list into TimetableVersion objects. updateTimetable
 * takes one of them and saves its zip as temp.zip in the database directory. It then compares the
 * zip's SHA-1 with the listed one, unpacks the zip to temp.xml in external files and renames that
 * to a date-named XML file. AppSettings keeps the SHA-1 and date per week number, and that stored
 * date is how the previous file for the week is found and deleted.
 */
package com.pririria.app.RailTimeline.data;

import com.pririria.http.ServerSetting;
import android.content.Context;

import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.HttpHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarClassMapper
{
    /**
     * Chunk size for the download, unzip and hashing loops, set once in the static block; a
     * negative value makes each new byte[] throw.
     */
    public static int bufferSize;
    
    static {
        CarClassMapper.bufferSize = 2048;
    }
    
    /**
     * Builds lowercase hex, two characters per byte, so a 20-byte SHA-1 digest gives 40
     * characters. Masking with 0xFF turns the signed byte into 0 to 255: byte -1 becomes 255 and
     * then "ff", and byte 10 gives "a", padded to "0a". An empty array gives an empty string.
     */
    private static String bytesToHex(final byte[] array) {
        String string = "";
        for (int i = 0; i < array.length; ++i) {
            String s;
            final String hexString = s = Integer.toHexString(array[i] & 0xFF);
            if (hexString.length() == 1) {
                s = "0" + hexString;
            }
            string += s;
        }
        return string;
    }
    
    /**
     * Returns null when the failure comes before the target file is chosen, such as a bad URL or a
     * failed connect. An IOException while copying still returns the partly written file, so
     * updateTimetable relies on the SHA-1 check, not on null. A null stream throws a
     * RuntimeException that these catch blocks do not handle, so it reaches the caller.
     */
    private static File downloadTempZip(final Context context, final String spec) {
        File file = null;
        try {
            final URLConnection connection = new URL(ServerSetting.url(spec)).openConnection();
            connection.connect();
            final InputStream inputStream = connection.getInputStream();
            if (inputStream == null || inputStream.equals("")) 
                throw new RuntimeException("Inputstream is null");
            // Every call reuses this path, so a new download overwrites the previous temp.zip;
            // mkdirs covers a database directory that does not exist yet.
            file = context.getDatabasePath("temp.zip");
            file.getParentFile().mkdirs();
            final FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                final byte[] buffer = new byte[CarClassMapper.bufferSize];
                int count;
                while ((count = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.flush();
            }
            finally {
                fileOutputStream.close();
                inputStream.close();
            }
            return file;
        }
        catch (MalformedURLException ex) {
            ex.printStackTrace();
            return file;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return file;
        }
    }
    
    /**
     * Writes every entry to the same target file, deleting what was there first. In an archive
     * with several file entries only the last one survives, and a directory entry turns the target
     * into a directory. Returns the target, or null on an open, read or zip format error. An
     * archive with no entries still returns the target although nothing was written.
     */
    private static File extractZip(final File zip, final File file) {
        try {
            final FileInputStream fileInputStream = new FileInputStream(zip);
            final ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            try {
                while (true) {
                    final ZipEntry nextEntry = zipInputStream.getNextEntry();
                    if (nextEntry == null) {
                        break;
                    }
                    file.getParentFile().mkdirs();
                    if (file.exists()) {
                        file.delete();
                    }
                    if (nextEntry.isDirectory()) {
                        file.mkdirs();
                    }
                    else {
                        final byte[] buffer = new byte[CarClassMapper.bufferSize];
                        final FileOutputStream fileOutputStream = new FileOutputStream(file);
                        final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, CarClassMapper.bufferSize);
                        try {
                            int count;
                            // Reads only the current entry's data; -1 marks the end of that entry,
                            // not of the archive.
                            while ((count = zipInputStream.read(buffer, 0, CarClassMapper.bufferSize)) != -1) {
                                bufferedOutputStream.write(buffer, 0, count);
                            }
                            bufferedOutputStream.flush();
                        }
                        finally {
                            bufferedOutputStream.close();
                        }
                    }
                }
            }
            finally {
                // Closing the ZipInputStream also closes the buffered and file streams it wraps.
                zipInputStream.close();
            }
            return file;
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
            return null;
        }
    }
    
    /**
     * An empty list means the version file could not be read; the callers count that as a failed
     * update.
     */
    public static List fetchTimetableVersions() {
        // Text that does not parse as a JSON object raises JSONException, which returns the empty
        // list.
        final String fetchText = HttpHelper.fetchText("https://q.timetable.example/Rail/json/tt_ver.json");
        final ArrayList<TimetableVersion> list = new ArrayList<TimetableVersion>();
        try {
            final JSONObject jsonObject = new JSONObject(fetchText);
            // optInt yields 0 when "err" is absent, so a response without that key counts as
            // success.
            if (jsonObject.optInt("err") == 0) {
                final JSONArray optJSONArray = jsonObject.optJSONArray("tt_arr");
                for (int i = 0; i < optJSONArray.length(); ++i) {
                    final JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    final TimetableVersion version = new TimetableVersion();
                    version.weekNumber = optJSONObject.optInt("week");
                    // updateTimetable compares this with the lowercase hex from bytesToHex using
                    // equals, so the two match only if this value is lowercase too.
                    version.sha1 = optJSONObject.optString("sha1");
                    version.zipUrl = optJSONObject.optString("xmz");
                    version.date = optJSONObject.optString("date");
                    list.add(version);
                }
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            return list;
        }
        return list;
    }
    
    /**
     * Streams the file through SHA-1 in bufferSize chunks and returns the 40-character hex digest;
     * an unavailable algorithm, a missing file or a read error gives null instead.
     */
    private static String sha1OfFile(final File file) {
        String hex = null;
        try {
            final FileInputStream fileInputStream = new FileInputStream(file);
            final MessageDigest digest = MessageDigest.getInstance("SHA-1");
            try {
                final byte[] buffer = new byte[CarClassMapper.bufferSize];
                int read;
                while ((read = fileInputStream.read(buffer)) > 0) {
                    digest.update(buffer, 0, read);
                }
                return bytesToHex(digest.digest());
            }
            finally {
                fileInputStream.close();
            }
        }
        catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        catch (FileNotFoundException ex2) {
            ex2.printStackTrace();
        }
        catch (IOException ex3) {
            ex3.printStackTrace();
        }
        return hex;
    }
    
    /**
     * The steps run in a fixed order: download, check the hash, unpack, delete the old file for
     * this week, store the new SHA-1 and date, rename, and remove the zip. Returns true once
     * unpacking succeeds. A failed download, a hash mismatch or an unpack error returns false and
     * leaves the stored settings and XML files unchanged.
     */
    public static boolean updateTimetable(final Context context, final TimetableVersion version) {
        boolean updated = false;
        final File downloadTempZip = downloadTempZip(context, version.zipUrl);
        if (downloadTempZip != null) {
            final String sha1OfFile = sha1OfFile(downloadTempZip);
            // A null hash also fails here, so an unreadable zip is never unpacked; on a mismatch
            // temp.zip stays until the next download overwrites it.
            if (sha1OfFile != null && sha1OfFile.equals(version.sha1)) {
                final File externalFilesDir = context.getExternalFilesDir(null);
                final File file = new File(externalFilesDir, "/temp.xml");
                if (extractZip(downloadTempZip, file) != null) {
                    // The old date must be read before setTimetableDate replaces it, or the
                    // previous file for this week could no longer be named and deleted.
                    final String oldDate = AppSettings.getTimetableDate(context, version.weekNumber);
                    final File oldFile = new File(externalFilesDir, "/" + oldDate + ".xml");
                    if (oldFile.exists()) {
                        oldFile.delete();
                    }
                    AppSettings.setTimetableSha1(context, version.sha1, version.weekNumber);
                    // Slashes are removed so the date forms a single file name instead of nested
                    // directories.
                    final String newDate = version.date.replace("/", "");
                    AppSettings.setTimetableDate(context, newDate, version.weekNumber);
                    file.renameTo(new File(externalFilesDir, "/" + newDate + ".xml"));
                    if (downloadTempZip != null && downloadTempZip.exists()) {
                        downloadTempZip.delete();
                    }
                    updated = true;
                }
            }
        }
        return updated;
    }
    
    /**
     * Returns a fixed label for each known type code and an empty string for any other code; codes
     * 1100, 1101 and 1108 share one label. The code must not be null, because equals is called on
     * it.
     */
    public static String trainTypeName(final String code) {
        String string = "";
        if (code.equals("1100") || code.equals("1101") || code.equals("1108")) {
            string = "\u81ea\u5f37";
        }
        else if (code.equals("1102")) {
            string = "\u81ea\u5f37(\u592a\u9b6f\u95a3)";
        }
        else if (code.equals("1107")) {
            string = "\u81ea\u5f37(\u666e\u60a0\u746a)";
        }
        else if (code.equals("1110")) {
            string = "\u8392\u5149";
        }
        else if (code.equals("1120")) {
            string = "\u5fa9\u8208";
        }
        else if (code.equals("1130")) {
            string = "\u96fb\u8eca";
        }
        else if (code.equals("1131")) {
            string = "\u5340\u9593\u8eca";
        }
        else if (code.equals("1132")) {
            string = "\u5340\u9593\u5feb";
        }
        else if (code.equals("1140")) {
            string = "\u666e\u5feb\u8eca";
        }
        else if (code.equals("1141")) {
            string = "\u67f4\u5feb\u8eca";
        }
        else if (code.equals("1150")) {
            string = "\u67f4\u6cb9\u8eca";
        }
        return string;
    }
}
