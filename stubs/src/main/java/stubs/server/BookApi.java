package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

import static stubs.server.StubServer.route;
import static stubs.server.StubServer.state;

/** Backend stand-in (StubServer) area: book store, book info, catalogs and chapters (search is in MottoNoteApi over the same "books" table). */
public final class BookApi implements StubServer.Area {

    @Override
    public void register() {
        route("/book/bookStore/all", r -> state().table("book_categories").stream().map(c -> {
            JSONObject o = new JSONObject(true);
            o.put("cid", c.getIntValue("cid"));
            o.put("name", c.getString("name"));
            o.put("list", state().table("books").stream().filter(b -> b.getIntValue("cid") == c.getIntValue("cid")).map(BookApi::info).collect(Collectors.toList()));
            return o;
        }).collect(Collectors.toCollection(JSONArray::new)));
        route("/book/bookStore/bookInfo", r -> info(book(r.i("bid", 0))));
        route("/book/book/chapterListAll", r -> {
            JSONObject b = book(r.i("bid", 0)), o = new JSONObject(true);
            JSONArray list = chapters(b.getIntValue("bid")).stream().map(c -> {
                JSONObject e = new JSONObject(true);
                e.put("cid", c.getIntValue("id"));
                e.put("sort", c.getIntValue("sort"));
                e.put("version", c.getIntValue("version"));
                e.put("name", c.getString("name"));
                e.put("word_count", words(c));
                return e;
            }).collect(Collectors.toCollection(JSONArray::new));
            o.put("bid", b.getIntValue("bid"));
            o.put("version", String.valueOf(b.getIntValue("catalog_version")));
            o.put("word_count", list.stream().mapToInt(e -> ((JSONObject) e).getIntValue("word_count")).sum());
            o.put("chapters", list);
            return o;
        });
        // A reader holding this version gets no content, only the neighbours
        route("/book/book/content", r -> {
            JSONObject c = state().row("chapters", r.i("cid", 0));
            if (c == null || c.getIntValue("bid") != r.i("bid", 0)) throw new Fail("章节不存在");
            List<JSONObject> all = chapters(c.getIntValue("bid"));
            int i = all.indexOf(c);
            JSONObject o = new JSONObject(true), nav = new JSONObject(true);
            nav.put("pre", i > 0 ? all.get(i - 1).getIntValue("id") : 0);
            nav.put("next", i < all.size() - 1 ? all.get(i + 1).getIntValue("id") : 0);
            o.put("cid", c.getIntValue("id"));
            o.put("bid", c.getIntValue("bid"));
            o.put("name", c.getString("name"));
            o.put("version", c.getIntValue("version"));
            o.put("word_count", words(c));
            o.put("content", r.i("version", 0) == c.getIntValue("version") ? "" : c.getJSONArray("content").toJSONString());
            o.put("nav", nav);
            return o;
        });
        route("/book/book/contentByCids", r -> {
            JSONObject o = new JSONObject(true);
            for (String cid : r.all("cids[]")) {
                JSONObject c = state().row("chapters", Integer.parseInt(cid));
                if (c != null) o.put(cid, c.getJSONArray("content").toJSONString());
            }
            return o;
        });
        // ActivityBookParser (admin): one chapter appended to a book
        route("/book/book/addChapter", r -> {
            if (!r.me().isAdmin) throw new Fail("没有权限");
            int bid = r.i("bid", 0);
            String name = r.p("name", "");
            if (name.isEmpty()) throw new Fail("参数错误");
            JSONObject c = new JSONObject(true);
            c.put("id", state().nextId("chapters"));
            c.put("bid", bid);
            c.put("sort", chapters(bid).size() + 1);
            c.put("version", 1);
            c.put("name", name);
            c.put("content", JSON.parseArray(r.p("content", "[]")));
            state().table("chapters").add(c);
            JSONObject o = new JSONObject(true);
            o.put("cid", c.getIntValue("id"));
            return o;
        });
    }

    private static JSONObject book(int bid) throws Fail {
        JSONObject b = state().table("books").stream().filter(x -> x.getIntValue("bid") == bid).findFirst().orElse(null);
        if (b == null) throw new Fail("书籍不存在");
        return b;
    }

    private static List<JSONObject> chapters(int bid) {
        return state().table("chapters").stream().filter(c -> c.getIntValue("bid") == bid)
                .sorted(java.util.Comparator.comparingInt(c -> c.getIntValue("sort"))).collect(Collectors.toList());
    }

    private static int words(JSONObject c) {
        return c.getJSONArray("content").stream().mapToInt(s -> s.toString().length()).sum();
    }

    /** The book as BookInfo reads it, with its chapter and word counts. */
    private static JSONObject info(JSONObject b) {
        JSONObject o = new JSONObject(true);
        o.putAll(b);
        o.remove("text");
        List<JSONObject> cs = chapters(b.getIntValue("bid"));
        o.put("chapter_count", cs.size());
        o.put("word_count", cs.stream().mapToInt(BookApi::words).sum());
        return o;
    }
}
