// Stand-in for Minecraft Language: only the members this mod calls.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.ModList;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The client's language, zh_cn: every loaded mod's assets/&lt;modid&gt;/lang/zh_cn.json on the class path.
 * Arguments fill %s and %1$s the way the game's translatable texts do.
 */
public final class Language {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = load();
        return instance;
    }

    private static Language load() {
        Language language = new Language();
        for (String namespace : ModList.get().getModIds()) {
            // Always zh_cn from the class path, while the game uses the selected language and
            // resource packs.
            String path = "assets/" + namespace + "/lang/zh_cn.json";
            try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) continue;
                Map<String, String> map = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() {}.getType());
                language.entries.putAll(map);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + path, e);
            }
        }
        return language;
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }

    public String getOrDefault(String key, String fallback) { return entries.getOrDefault(key, fallback); }

    public String format(String key, Object[] args) {
        String pattern = getOrDefault(key);
        Matcher matcher = FORMAT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        int last = 0;
        while (matcher.find()) {
            out.append(pattern, last, matcher.start());
            if ("%".equals(matcher.group(2))) {
                out.append('%');
            } else {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                out.append(index >= 0 && index < args.length ? text(args[index]) : matcher.group());
            }
            last = matcher.end();
        }
        return out.append(pattern.substring(last)).toString();
    }

    private static String text(Object arg) {
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }
}
