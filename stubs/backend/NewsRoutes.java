// The news area of the backend stand-in: the posts (seed-news.json), newest first and a page at a
// time, one post, and a post as a web page.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;

final class NewsRoutes {
    private NewsRoutes() {
    }

    static void register(Backend backend) {
        backend.addData("seed-news.json");
        backend.route("GET", "/api/v4/posts\\.json", (request, path) -> posts(backend, request));
        backend.route("GET", "/api/v4/posts/(\\d+)\\.json", (request, path) -> post(backend, request, path));
        backend.route("GET", "/api/v4/web/posts/(\\d+)\\.html", (request, path) -> page(backend, request, path));
    }

    /** Page `page` (from 1) of `per_page` posts, newest first; past the last page, an empty list. */
    private static Backend.Reply posts(Backend backend, Backend.Request request) {
        int page = Integer.parseInt(request.query.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(request.query.getOrDefault("per_page", "25"));
        if (page < 1 || perPage < 1) {
            return Backend.error(400, "page and per_page start at 1");
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : backend.list("posts")) {
            posts.add(e.getAsJsonObject());
        }
        posts.sort(Comparator.comparing((JsonObject p) -> Backend.string(p, "published_on")).reversed());
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(posts.size(), page * perPage); i++) {
            answer.add(Backend.withImage(request, posts.get(i)));
        }
        return Backend.data(200, answer);
    }

    private static Backend.Reply post(Backend backend, Backend.Request request, Matcher path) {
        JsonObject post = backend.findById("posts", Integer.parseInt(path.group(1)));
        return post == null ? Backend.error(404, "Post not found") : Backend.data(200, Backend.withImage(request, post));
    }

    /** The post as an HTML page: image, title, short text, date and author, text. */
    private static Backend.Reply page(Backend backend, Backend.Request request, Matcher path) {
        JsonObject post = backend.findById("posts", Integer.parseInt(path.group(1)));
        if (post == null) {
            return Backend.error(404, "Post not found");
        }
        post = Backend.withImage(request, post);
        StringBuilder html = new StringBuilder("<article>\n");
        if (Backend.string(post, "image_url") != null) {
            html.append("<img src=\"").append(Backend.escape(Backend.string(post, "image_url"))).append("\" alt=\"")
                    .append(Backend.escape(Backend.string(post, "image_description"))).append("\">\n");
        }
        html.append("<h1>").append(Backend.escape(Backend.string(post, "title"))).append("</h1>\n")
                .append("<p><strong>").append(Backend.escape(Backend.string(post, "short_text"))).append("</strong></p>\n")
                .append("<p><time>").append(Backend.escape(Backend.string(post, "published_on"))).append("</time>");
        if (Backend.string(post, "author") != null) {
            html.append(" &middot; ").append(Backend.escape(Backend.string(post, "author")));
        }
        html.append("</p>\n");
        String text = Backend.string(post, "text");
        for (String paragraph : text == null ? new String[0] : text.split("\n+")) {
            html.append("<p>").append(Backend.escape(paragraph)).append("</p>\n");
        }
        html.append("</article>");
        return Backend.page(200, Backend.escape(Backend.string(post, "title")), html.toString());
    }
}
