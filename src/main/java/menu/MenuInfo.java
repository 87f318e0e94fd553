package menu;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The float menu's config: the server's errCode (200 for a config) and the menu's entries. */
public class MenuInfo {
    public final int errCode;
    public final List<Item> items = new ArrayList<>();

    public MenuInfo(int errCode) {
        this.errCode = errCode;
    }

    /** One menu entry: its title and the page it opens. */
    public static class Item {
        public final String title;
        public final String url;

        public Item(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    public static MenuInfo parse(JSONObject json) {
        MenuInfo info = new MenuInfo(json.optInt("errCode"));
        JSONArray list = json.optJSONArray("menuList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            info.items.add(new Item(item.optString("title"), item.optString("url")));
        }
        return info;
    }
}
