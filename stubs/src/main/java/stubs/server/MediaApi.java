package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.stream.Collectors;

import static stubs.server.StubServer.route;
import static stubs.server.StubServer.state;

/** Backend stand-in (StubServer) area: music albums and tracks, white-noise scenes, from the seed; each track's and sound's audio is a short tone in the object store. */
public final class MediaApi implements StubServer.Area {

    @Override
    public void register() {
        for (JSONObject m : state().table("music")) {
            String path = "/media/music/" + m.getIntValue("id") + ".wav";
            state().objects.put(path, wav(220 * (1 + m.getIntValue("id") % 3)));
            state().objectTypes.put(path, "audio/wav");
            m.put("cnt", "https://api.app.example" + path);
        }
        for (JSONObject scene : state().table("scenes")) {
            for (Object o : scene.getJSONArray("sounds")) {
                JSONObject sound = (JSONObject) o;
                String path = "/media/wn/" + sound.getString("sid") + ".wav";
                state().objects.put(path, wav(330));
                state().objectTypes.put(path, "audio/wav");
                sound.put("url", "https://api.service.example" + path);
            }
        }
        route("/whitenoise/scenes", r -> new JSONArray(new java.util.ArrayList<>(state().table("scenes"))));
        route("/app/music/album", r -> new JSONArray(new java.util.ArrayList<>(state().table("albums"))));
        route("/app/music/album-music-list", r -> {
            int aid = r.i("aid", 0);
            List<Object> list = state().table("music").stream()
                    .filter(m -> m.getIntValue("aid") == aid).collect(Collectors.toList());
            return new JSONArray(list);
        });
        route("/app/music/detail", r -> {
            JSONObject m = state().row("music", r.i("mid", 0));
            if (m == null) throw new Fail("音乐不存在");
            return m;
        });
    }

    /** One second of a sine tone at hz, 8 kHz mono 16-bit PCM. */
    static byte[] wav(int hz) {
        int rate = 8000, n = rate;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        int[] head = {0x46464952, 36 + n * 2, 0x45564157, 0x20746d66, 16, 0x00010001, rate, rate * 2, 0x00100002, 0x61746164, n * 2};
        for (int h : head) for (int i = 0; i < 4; i++) o.write(h >> (8 * i));
        for (int i = 0; i < n; i++) {
            int s = (int) (8000 * Math.sin(2 * Math.PI * hz * i / rate));
            o.write(s);
            o.write(s >> 8);
        }
        return o.toByteArray();
    }
}
