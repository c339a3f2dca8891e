/*
 * Loads categories, languages, search terms and videos from a JSON data file once, then answers
 * each named API call from that in-memory copy, and keeps registrations, counted views, reports
 * and uploaded files in memory only. StubServer passes each request either to call, with a JSON
 * body, or to upload, with multipart parts. Both are synchronized, so the maps and lists they
 * change are only mutated under the instance lock, while uploadedMedia reads uploaded bytes from a
 * concurrent map without that lock. Every answer is a JSON object with status, message and, for
 * lists, data. Paged lists return PAGE_SIZE videos, and page 0 and page 1 both give the first
 * page. A view counted through save-viewlike is accepted once per phone and video; it raises
 * v_view and moves that video up in trending-video for the rest of the run.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stub backend's data and API calls (replaces the app's backend behind
 * https://backend.example/service/public/index.php/api/). Starts from data.json; every change
 * (registrations, views, reports, uploads) is kept in memory for this run only. Answers are JSON
 * with "status", "message" and, for lists, "data", in the keys the app's models read.
 */
final class StubData {
    /** Videos per page of video-list and popular-video; also the length of trending-video. */
    static final int PAGE_SIZE = 10;

    private static final Gson GSON = new Gson();
    private static final Map<String, String> METHODS = Map.ofEntries(
            Map.entry("register-notificaton", "POST"), Map.entry("category-lang", "GET"),
            Map.entry("video-list", "POST"), Map.entry("popular-video", "POST"),
            Map.entry("trending-video", "POST"), Map.entry("related-video", "POST"),
            Map.entry("search-list", "POST"), Map.entry("search-video", "POST"),
            Map.entry("save-viewlike", "POST"), Map.entry("reports", "POST"),
            Map.entry("video-upload", "POST"));

    /** A category as category-lang answers it. */
    static final class Category {
        @SerializedName("c_id")
        int mCId;
        @SerializedName("c_name")
        String mCName;
    }

    /** A video language of the data file. */
    static final class Language {
        @SerializedName("l_id")
        int mLId;
        @SerializedName("l_name")
        String mLName;
    }

    /** A video with the keys of the app's VideoModel; v_category holds the category name. */
    static final class Video {
        @SerializedName("v_id")
        int mVId;
        @SerializedName("v_thumbnail")
        String mVThumbnail;
        @SerializedName("v_path")
        String mVPath;
        @SerializedName("v_size")
        String mVSize;
        @SerializedName("v_view")
        String mVView;
        @SerializedName("v_category")
        String mVCategory;
        @SerializedName("v_title")
        String mVTitle;
        @SerializedName("v_language")
        String mVLanguage;
        @SerializedName("v_language_id")
        int mVLanguageId;
        @SerializedName("v_video_of_day")
        int mVVideoOfDay;

        long views() {
            return Long.parseLong(mVView);
        }
    }

    /** Layout of data.json. */
    private static final class DataFile {
        List<Category> categories;
        List<Language> languages;
        @SerializedName("search_terms")
        List<String> searchTerms;
        List<Video> videos;
    }

    private final List<Category> mCategories;
    private final List<Language> mLanguages;
    private final List<String> mSearchTerms;
    private final List<Video> mVideos;
    /** register id by device id. */
    private final Map<String, String> mRegistrations = new HashMap<>();
    /** "phone id/video id" of every view counted. */
    private final Set<String> mCountedViews = new HashSet<>();
    /** views counted during this run, by video id. */
    private final Map<Integer, Integer> mRunViews = new HashMap<>();
    private final List<JsonObject> mReports = new ArrayList<>();
    /** uploaded media files by their path below the media root, e.g. "/videos/12.mp4". */
    private final Map<String, byte[]> mUploads = new ConcurrentHashMap<>();

    private StubData(DataFile file) {
        mCategories = new ArrayList<>(file.categories);
        mLanguages = new ArrayList<>(file.languages);
        mSearchTerms = new ArrayList<>(file.searchTerms);
        mVideos = new ArrayList<>(file.videos);
    }

    /** Reads the data file. */
    static StubData load(Path dataJson) throws IOException {
        return new StubData(GSON.fromJson(Files.readString(dataJson, StandardCharsets.UTF_8), DataFile.class));
    }

    /** The register id stored for the device id by register-notificaton, or null. */
    synchronized String registeredId(String deviceId) {
        return mRegistrations.get(deviceId);
    }

    /** The HTTP method of an API call, or null for an unknown call. */
    static String methodOf(String call) {
        return METHODS.get(call);
    }

    /** An answer with status false and the message. */
    static String fail(String message) {
        return answer(false, message, null).toString();
    }

    private static JsonObject answer(boolean status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static String list(String message, Object items) {
        return answer(true, message, GSON.toJsonTree(items)).toString();
    }

    /** Answers an API call with a JSON body (all calls but video-upload). */
    synchronized String call(String call, String body) {
        JsonObject in;
        try {
            JsonElement parsed = body.isBlank() ? new JsonObject() : GSON.fromJson(body, JsonElement.class);
            if (!parsed.isJsonObject()) {
                return fail("Bad request: expected a JSON object");
            }
            in = parsed.getAsJsonObject();
        } catch (JsonParseException e) {
            return fail("Bad request: invalid JSON");
        }
        switch (call) {
            case "register-notificaton": {
                String regId = str(in, "register_id");
                String deviceId = str(in, "device_id");
                if (regId == null || deviceId == null) {
                    return fail("register_id and device_id are required");
                }
                mRegistrations.put(deviceId, regId);
                return answer(true, "Registered for notifications", null).toString();
            }
            case "category-lang":
                return list("Categories", mCategories);
            case "video-list": {
                Integer id = num(in, "category_id");
                Category category = id == null ? null
                        : mCategories.stream().filter(c -> c.mCId == id).findFirst().orElse(null);
                if (category == null) {
                    return fail(id == null ? "category_id is required" : "Unknown category " + id);
                }
                List<Video> videos = new ArrayList<>();
                for (Video v : mVideos) {
                    if (v.mVCategory.equals(category.mCName)) {
                        videos.add(v);
                    }
                }
                return list(category.mCName + " videos", page(videos, num(in, "page")));
            }
            case "popular-video": {
                List<Video> videos = new ArrayList<>(mVideos);
                videos.sort(Comparator.comparingLong(Video::views).reversed().thenComparingInt(v -> v.mVId));
                return list("Popular videos", page(videos, num(in, "page")));
            }
            case "trending-video": {
                // Trending: most views counted (save-viewlike) during this run first, ties by id; videos with none come after, by v_view descending then id; top PAGE_SIZE only.
                List<Video> videos = new ArrayList<>(mVideos);
                videos.sort(Comparator.<Video>comparingInt(v -> -mRunViews.getOrDefault(v.mVId, 0))
                        .thenComparingLong(v -> mRunViews.containsKey(v.mVId) ? 0 : -v.views())
                        .thenComparingInt(v -> v.mVId));
                return list("Trending videos", videos.subList(0, Math.min(PAGE_SIZE, videos.size())));
            }
            case "related-video": {
                Video video = video(num(in, "video_id"));
                if (video == null) {
                    return fail("Unknown video");
                }
                List<Video> related = new ArrayList<>();
                for (Video v : mVideos) {
                    if (v.mVCategory.equals(video.mVCategory) && v.mVId != video.mVId) {
                        related.add(v);
                    }
                }
                return list("Related videos", related);
            }
            case "search-list": {
                JsonArray terms = new JsonArray();
                for (String t : mSearchTerms) {
                    JsonObject o = new JsonObject();
                    o.addProperty("t_title", t);
                    terms.add(o);
                }
                return answer(true, "Search terms", terms).toString();
            }
            case "search-video": {
                String keyword = str(in, "keyword");
                if (keyword == null) {
                    return fail("Please enter a keyword to search");
                }
                String k = keyword.toLowerCase(Locale.ROOT);
                List<Video> found = new ArrayList<>();
                for (Video v : mVideos) {
                    if (v.mVTitle.toLowerCase(Locale.ROOT).contains(k) || v.mVCategory.toLowerCase(Locale.ROOT).contains(k)) {
                        found.add(v);
                    }
                }
                return list(found.isEmpty() ? "No videos found for \"" + keyword + "\"" : found.size() + " videos found", found);
            }
            case "save-viewlike": {
                String phone = str(in, "phone_id");
                String type = str(in, "type");
                Video video = video(num(in, "video_id"));
                if (phone == null || type == null) {
                    return fail("phone_id, type and video_id are required");
                }
                if (!type.equals("view")) {
                    return fail("Unknown type " + type);
                }
                if (video == null) {
                    return fail("Unknown video");
                }
                if (!mCountedViews.add(phone + "/" + video.mVId)) {
                    return fail("already counted");
                }
                video.mVView = String.valueOf(video.views() + 1);
                mRunViews.merge(video.mVId, 1, Integer::sum);
                return answer(true, "View counted", null).toString();
            }
            case "reports": {
                Integer id = num(in, "report_v_id");
                String content = str(in, "report_v_content");
                String description = str(in, "report_description");
                if (id == null || content == null || description == null) {
                    return fail("report_v_id, report_v_content and report_description are required");
                }
                if (video(id) == null) {
                    return fail("Unknown video");
                }
                mReports.add(in);
                return answer(true, "Thanks, your report was received", null).toString();
            }
            default:
                return fail("Unknown call " + call);
        }
    }

    /**
     * video-upload: text parts v_title, v_category (name or id), v_language (name or id; optional,
     * first language if absent) and file parts "video" and "thumbnail". The files are kept in memory
     * and served under /videos/<id>.<ext> and /thumbs/<id>.<ext>.
     */
    synchronized String upload(List<StubServer.Part> parts) {
        Map<String, String> fields = new HashMap<>();
        Map<String, StubServer.Part> files = new HashMap<>();
        for (StubServer.Part p : parts) {
            if (p.filename() != null) {
                files.put(p.name(), p);
            } else {
                fields.put(p.name(), new String(p.data(), StandardCharsets.UTF_8).trim());
            }
        }
        String title = fields.get("v_title");
        String categoryField = fields.get("v_category");
        StubServer.Part videoFile = files.get("video");
        StubServer.Part thumbFile = files.get("thumbnail");
        if (title == null || title.isEmpty() || categoryField == null || categoryField.isEmpty()
                || videoFile == null || videoFile.data().length == 0
                || thumbFile == null || thumbFile.data().length == 0) {
            return fail("v_title, v_category, video and thumbnail are required");
        }
        Category category = mCategories.stream()
                .filter(c -> c.mCName.equalsIgnoreCase(categoryField) || String.valueOf(c.mCId).equals(categoryField))
                .findFirst().orElse(null);
        if (category == null) {
            return fail("Unknown category " + categoryField);
        }
        String languageField = fields.get("v_language");
        Language language = languageField == null || languageField.isEmpty() ? mLanguages.get(0) : mLanguages.stream()
                .filter(l -> l.mLName.equalsIgnoreCase(languageField) || String.valueOf(l.mLId).equals(languageField))
                .findFirst().orElse(null);
        if (language == null) {
            return fail("Unknown language " + languageField);
        }
        Video v = new Video();
        v.mVId = mVideos.stream().mapToInt(x -> x.mVId).max().orElse(0) + 1;
        v.mVPath = "/videos/" + v.mVId + extension(videoFile.filename(), ".mp4");
        v.mVThumbnail = "/thumbs/" + v.mVId + extension(thumbFile.filename(), ".png");
        v.mVSize = sizeText(videoFile.data().length);
        v.mVView = "0";
        v.mVCategory = category.mCName;
        v.mVTitle = title;
        v.mVLanguage = language.mLName;
        v.mVLanguageId = language.mLId;
        mUploads.put(v.mVPath, videoFile.data());
        mUploads.put(v.mVThumbnail, thumbFile.data());
        mVideos.add(v);
        return answer(true, "Video uploaded", null).toString();
    }

    /** An uploaded media file by its path below the media root, or null. */
    byte[] uploadedMedia(String path) {
        return mUploads.get(path);
    }

    private Video video(Integer id) {
        return id == null ? null : mVideos.stream().filter(v -> v.mVId == id).findFirst().orElse(null);
    }

    /** Page 0 and 1 are the first page. */
    private static List<Video> page(List<Video> videos, Integer page) {
        int from = Math.min(Math.max((page == null ? 0 : page) - 1, 0) * PAGE_SIZE, videos.size());
        return videos.subList(from, Math.min(from + PAGE_SIZE, videos.size()));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return null;
        }
        String s = e.getAsString().trim();
        return s.isEmpty() ? null : s;
    }

    private static Integer num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? null : Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String extension(String filename, String fallback) {
        int dot = filename.lastIndexOf('.');
        String ext = dot < 0 ? "" : filename.substring(dot).toLowerCase(Locale.ROOT);
        return ext.matches("\\.[a-z0-9]{1,5}") ? ext : fallback;
    }

    /** "45 KB" below one megabyte, else "1.2 MB". */
    private static String sizeText(long bytes) {
        return bytes < 1024 * 1024 ? Math.max(1, Math.round(bytes / 1024.0)) + " KB"
                : String.format(Locale.ROOT, "%.1f MB", bytes / 1048576.0);
    }
}
