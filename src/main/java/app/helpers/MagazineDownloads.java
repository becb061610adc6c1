/*
 * Manages local copies of magazines. Each magazine's files live in its own private app directory
 * named from magazinePrefix and the id. A matching Download record is stored as JSON in the
 * "downloads" preferences file, keyed by the id as a string. getMagazineUrls lists the remote
 * files and the local names to save them under, and the getters read those files back with
 * ApiClient's Gson. deleteDownload and removeOrphanedMagazines keep folders and records in step.
 */
package app.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.network.ApiClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.solreto.models.Article;
import com.solreto.models.Button;
import com.solreto.models.Download;
import com.solreto.models.Magazine;
import com.solreto.models.Section;
import com.mediakey.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MagazineDownloads {
    public static String magazinePrefix = "magazine-";

    /**
     * Maps each remote URL to the file name it is stored under, in insertion order. articles.json
     * is listed only when the enable_articles resource is true. If two URLs were equal, the later
     * name would replace the earlier one.
     */
    public static LinkedHashMap<String, String> getMagazineUrls(Context context, Magazine magazine) {
        LinkedHashMap<String, String> urls = new LinkedHashMap<>();
        urls.put(magazine.getJsonUrl(context), "magazine.json");
        urls.put(magazine.getPdfUrl(context), "magazine.pdf");
        urls.put(magazine.getButtonsUrl(context), "buttons.json");
        urls.put(magazine.getSectionsUrl(context), "sections.json");
        if(context.getResources().getBoolean(R.bool.enable_articles)) {
          urls.put(magazine.getArticlesUrl(context), "articles.json");
        }
        return urls;
    }

    /**
     * Overwrites any earlier record for the same id. createGson supplies the Date adapter, so
     * dates round-trip through parseDownload.
     */
    public static void saveDownload(Context context, Download download) {
        Gson gson = createGson();
        String downloadString = gson.toJson(download);
        SharedPreferences sharedPreferences = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(Integer.toString(download.getId()), downloadString).apply();
    }

    public static Download toDownload(Magazine magazine) {
        return new Download(magazine.getId(), magazine.getVersion(), magazine.getName(), magazine.getDescription(), magazine.getImageUrl(), magazine.getProduct());
    }

    /**
     * Deletes the magazines folder under whichever files directory isExternalStorage chooses. The
     * per-magazine folders from getMagazineDir sit in the app's data directory and are not inside
     * it.
     */
    public static void clearMagazineFiles(Context context) {
        File magazines = new File(getMagazinesRoot(context));
        deleteRecursively(magazines);
    }

    /**
     * Children are deleted depth-first, so each directory is already empty when its own delete
     * runs. Only the result of deleting dir itself is returned.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if(files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteRecursively(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (dir.delete());
    }

    private static Download parseDownload(String downloadString) {
        Gson gson = createGson();
        return gson.fromJson(downloadString, Download.class);
    }

    /**
     * Sums file lengths in bytes, recursing into subfolders.
     */
    public static long folderSize(File directory) {
        long length = 0;
        for (File file : directory.listFiles()) {
            if (file.isFile())
                length += file.length();
            else
                length += folderSize(file);
        }
        return length;
    }

    /**
     * Returns null when no record exists for the id.
     */
    public static Download getDownload(Context context, int magazineId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
        String download = sharedPreferences.getString(String.valueOf(magazineId), null);
        if (download == null) {
            return null;
        }
        return parseDownload(download);
    }

    /**
     * Every value in the file is parsed as a Download JSON string. The list follows the map's
     * iteration order, not id order.
     */
    public static ArrayList<Download> getAllDownloads(Context context) {
        Map<String, ?> downloads = context.getSharedPreferences("downloads", Context.MODE_PRIVATE).getAll();
        ArrayList<Download> downloadList = new ArrayList<>();
        for (Map.Entry<String, ?> entry : downloads.entrySet()) {
            downloadList.add(parseDownload(entry.getValue().toString()));
        }
        return downloadList;
    }

    private static String getExternalDir(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    public static String getMagazineFilePath(Context context, int id, String filename) {
        return getMagazineDirPath(context, id) + File.separator + filename;
    }

    /**
     * Context.getDir creates the folder when needed and names it with an "app_" prefix in the data
     * directory, so id 12 gives "app_magazine-12".
     */
    public static File getMagazineDir(Context context, int id) {
        return context.getDir(magazinePrefix + Integer.toString(id), Context.MODE_PRIVATE);
    }

    public static String getMagazineDirPath(Context context, int id) {
        return getMagazineDir(context, id).getPath();
    }

    public static Gson createGson() {
        return new GsonBuilder().registerTypeAdapter(Date.class, new ApiClient.DateTypeAdapter()).create();
    }

    /**
     * For internal storage this gives "<filesDir>/magazines/", always with a trailing slash.
     */
    private static String getMagazinesRoot(Context context) {
        boolean isExternal = isExternalStorage(context);
        return (isExternal ? getExternalDir(context) : context.getFilesDir().getAbsolutePath()) + "/magazines/";
    }

    /**
     * External storage is used only when the stored value is exactly the string "FLAG_EXTERNAL".
     * AuthUtils.getToken moves the flag here from the old preferences file, which it clears.
     */
    private static boolean isExternalStorage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String flag = sharedPreferences.getString("FLAG_EXTERNAL", null);
        return "FLAG_EXTERNAL".equals(flag);
    }

    /**
     * Returns null when articles.json is missing. Malformed JSON is not caught and propagates from
     * Gson.
     */
    public static ArrayList<Article> getArticles(Context context, int magazineId) {
        try {
            InputStream inputStream = new FileInputStream(getMagazineFilePath(context, magazineId, "articles.json"));
            String jsonBody = readStream(inputStream);
            return ApiClient.getGson().fromJson(jsonBody, new TypeToken<ArrayList<Article>>() {
            }.getType());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ArrayList<Button> getButtons(Context context, int magazineId) {
        try {
            InputStream inputStream = new FileInputStream(getMagazineFilePath(context, magazineId, "buttons.json"));
            String jsonBody = readStream(inputStream);
            return ApiClient.getGson().fromJson(jsonBody, new TypeToken<ArrayList<Button>>() {
            }.getType());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * matches() needs the whole name to fit, and group 1 holds the digits. "app_magazine-12"
     * yields 12, while "app_magazine-x" yields null.
     */
    private static Integer parseMagazineId(Pattern pattern, String dirName) {
        Matcher matcher = pattern.matcher(dirName);
        if (matcher.matches()) {
            return Integer.valueOf(matcher.group(1));
        } else {
            return null;
        }
    }

    /**
     * Unlike the list getters, a missing magazine.json surfaces as FileNotFoundException rather
     * than null.
     */
    public static Magazine getMagazine(Context context, int magazineId) throws FileNotFoundException {
        InputStream inputStream = new FileInputStream(getMagazineFilePath(context, magazineId, "magazine.json"));
        String jsonBody = readStream(inputStream);
        return ApiClient.getGson().fromJson(jsonBody, Magazine.class);
    }

    public static ArrayList<Section> getSections(Context context, int magazineId) {
        try {
            InputStream inputStream = new FileInputStream(getMagazineFilePath(context, magazineId, "sections.json"));
            String jsonBody = readStream(inputStream);
            return ApiClient.getGson().fromJson(jsonBody, new TypeToken<ArrayList<Section>>() {
            }.getType());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads in 1024-byte chunks. On an I/O error it logs and returns whatever bytes were read so
     * far, decoded with the platform default charset.
     */
    private static String readStream(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int length = 0;
        byte[] buffer = new byte[1024];
        try {
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            Log.d("ERROR", "Exception thrown while parsing JSON: " + e);
        }
        return outputStream.toString();
    }

    /**
     * Removes the record first and then the whole folder. getDir creates the folder if it was
     * absent, and deleteRecursively then removes it.
     */
    public static void deleteDownload(Context context, int id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(Integer.toString(id)).apply();
        File downloadDir = context.getDir(magazinePrefix + Integer.toString(id), Context.MODE_PRIVATE);
        deleteRecursively(downloadDir);
    }

    /**
     * Scans the data directory for names ending in "magazine-" plus digits and deletes each folder
     * whose id has no Download record. The leading ".*" lets names with the "app_" prefix from
     * getDir match.
     */
    public static void removeOrphanedMagazines(Context context) {
        File appDir = new File(context.getApplicationInfo().dataDir);
        Pattern pattern = Pattern.compile(".*magazine-([0-9]+)");
        List<Integer> magazineIds = new ArrayList<>();
        for (Download download : getAllDownloads(context)) {
            magazineIds.add(download.getId());
        }
        for (File dir : appDir.listFiles()) {
            Integer magazineId = parseMagazineId(pattern, dir.getName());
            if (magazineId != null && !magazineIds.contains(magazineId)) {
                File downloadDir = context.getDir(magazinePrefix + Integer.toString(magazineId), Context.MODE_PRIVATE);
                deleteRecursively(downloadDir);
            }
        }
    }
}
