// Stands in for the shop's web side: topic data, article and account pages, placeholder images and the APK downloads.
package com.meltarix.server;

import static com.meltarix.server.ShopServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Registers the shop's literal pages with ShopServer's router: topic data built from the seed's
 * topics and goods, article pages as plain HTML, a generated picture for any .png or .jpg path,
 * and the two APK paths. Each handler reads the shared state and writes its own reply, so none of
 * these pages uses the ecmobile envelope.
 */
class PagesApi {

    static void register() {
        // a bare object, no envelope; an unknown or missing id (id=null) gets the not-found page
        page("/mobile/index.php?c=topic&a=appTopicIndex", c -> {
            JsonObject topic = find(state.getAsJsonArray("topics"), "id", String.valueOf(c.query.get("id")));
            if (topic == null) {
                html(c, null);
                return;
            }
            JsonObject data = new JsonObject();
            for (String key : new String[] {"title", "start_time", "end_time"}) {
                data.addProperty(key, str(topic, key));
            }
            data.addProperty("topic_img", image("topic", str(topic, "id")));
            data.addProperty("title_pic", image("topic", str(topic, "id") + "_title"));
            JsonArray sections = new JsonArray();
            for (JsonElement e : list(topic, "sections")) {
                JsonArray goods = new JsonArray();
                for (JsonElement id : list(e.getAsJsonObject(), "goods")) {
                    JsonObject g = goods(id.getAsString());
                    JsonObject item = new JsonObject();
                    item.addProperty("goods_id", str(g, "id"));
                    item.addProperty("goods_name", str(g, "name"));
                    item.addProperty("goods_img", image("goods", str(g, "id")));
                    item.addProperty("shop_price", str(g, "shop_price"));
                    item.addProperty("market_price", str(g, "market_price"));
                    goods.add(item);
                }
                JsonObject section = new JsonObject();
                section.addProperty("categoryName", str(e.getAsJsonObject(), "categoryName"));
                section.add("goodsIndex", goods);
                sections.add(section);
            }
            data.add("topicInfo", sections);
            c.sendJson(data);
        });
        page("/mobile/index.php?c=article&a=info", c -> html(c, obj(state, "articles").get(String.valueOf(c.query.get("aid")))));
        page("/mobile/index.php?c=user&a=get_ut", c -> html(c, obj(state, "articles").get("get_ut")));
        // any .png or .jpg path: a solid square whose colour follows the path
        page("image", c -> {
            BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((c.ex.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    picture.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            c.send(200, "image/png", png.toByteArray());
        });
        page("/app.apk", PagesApi::apk);
        page("/shopapp.apk", PagesApi::apk);
    }

    private static void html(Call c, JsonElement article) throws IOException {
        if (article == null) {
            c.send(404, "text/html; charset=utf-8", "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject a = article.getAsJsonObject();
        String page = "<html><head><meta charset=\"utf-8\"><title>" + str(a, "title") + "</title></head><body><h3>"
                + str(a, "title") + "</h3>" + str(a, "body") + "</body></html>";
        c.send(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** An archive with a note in it, sent with its length; unsigned, so no installer takes it for the app. */
    private static void apk(Call c) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("placeholder.txt"));
            zip.write(("Unsigned placeholder for " + c.ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        c.send(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }
}
