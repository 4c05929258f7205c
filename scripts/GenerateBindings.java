import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes databinding.<Name>Binding and <Name>BindingImpl for each layout whose root carries the tag
 * "layout/<name>_0", as the data binding compiler would: one public final field per view id, typed by its tag.
 * Usage: java GenerateBindings.java <layout dir> <output dir> <app package>
 */
public class GenerateBindings {
    /**
     * Namespace URI that getAttributeNS matches for android:tag and android:id, whatever prefix a
     * layout file binds to it.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        File layouts = new File(args[0]);
        String pkg = args[2];
        // The package becomes a directory path, e.g. "com.melrora.teacher" gives <output
        // dir>/com/melrora/teacher/databinding.
        File outDir = new File(args[1], (pkg + ".databinding").replace('.', '/'));
        outDir.mkdirs();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness the parsed attributes carry no namespace, and the
        // getAttributeNS lookups on ANDROID would find nothing.
        factory.setNamespaceAware(true);
        File[] files = layouts.listFiles();
        // listFiles returns null when the path is not a readable directory; the run then ends with
        // only the empty output directory created.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only a trailing ".xml" is removed. Every file is parsed, so one that is not
            // well-formed XML makes parse throw out of main.
            String name = file.getName().replaceFirst("\\.xml$", "");
            Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
            // getAttributeNS returns "" for a missing attribute, so untagged layouts are skipped;
            // activity_main.xml is kept only if its root has tag "layout/activity_main_0".
            if (!("layout/" + name + "_0").equals(root.getAttributeNS(ANDROID, "tag"))) {
                continue;
            }
            // Insertion order is document order, and that order fixes both the field order and the
            // slot numbers assigned in write.
            Map<String, String> views = new LinkedHashMap<>();
            collect(root, views);
            // The root's own id is passed so that write can give that view slot 0 instead of a
            // numbered slot.
            String rootId = idOf(root);
            write(outDir, pkg, className(name), views, rootId);
        }
    }

    /**
     * Pre-order depth-first walk that visits only Element children, skipping text and comment
     * nodes. When an id repeats, the first element in document order keeps its type.
     */
    private static void collect(Element element, Map<String, String> views) {
        String id = idOf(element);
        if (id != null && !views.containsKey(id)) {
            views.put(id, typeOf(element));
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                collect((Element) child, views);
            }
        }
    }

    /**
     * "@+id/tv_name" gives "tv_name". A value with no '/' is kept whole, because indexOf returns
     * -1 and the substring starts at 0.
     */
    private static String idOf(Element element) {
        String id = element.getAttributeNS(ANDROID, "id");
        return id.isEmpty() ? null : id.substring(id.indexOf('/') + 1);
    }

    /**
     * A <view class="..."> element takes its class attribute, and dotted names are returned
     * unchanged as fully qualified. Other tags are mapped by the switch, with android.widget as
     * the fallback. For example, "TextView" gives "android.widget.TextView" and "include" gives
     * "android.view.View".
     */
    private static String typeOf(Element element) {
        String tag = element.getTagName();
        if (tag.equals("view")) {
            tag = element.getAttribute("class");
        }
        if (tag.contains(".")) {
            return tag;
        }
        switch (tag) {
            case "include":
            case "View":
                return "android.view.View";
            case "ViewStub":
            case "SurfaceView":
            case "TextureView":
                return "android.view." + tag;
            case "WebView":
                return "android.webkit.WebView";
            default:
                return "android.widget." + tag;
        }
    }

    /**
     * "activity_main" gives "ActivityMainBinding". Each segment's first character is upper-cased,
     * so an empty segment, as from a doubled underscore, makes charAt(0) throw.
     */
    private static String className(String layout) {
        StringBuilder out = new StringBuilder();
        for (String part : layout.split("_")) {
            out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return out.append("Binding").toString();
    }

    /**
     * "tv_tab_kecheng" gives "tvTabKecheng", the field MainActivity reads. Empty segments are
     * skipped, so "_a" gives "a", and the rest of each segment keeps its case.
     */
    private static String fieldName(String id) {
        StringBuilder out = new StringBuilder();
        for (String part : id.split("_")) {
            if (part.isEmpty()) {
                continue;
            }
            out.append(out.length() == 0 ? Character.toLowerCase(part.charAt(0)) : Character.toUpperCase(part.charAt(0)))
                    .append(part.substring(1));
        }
        return out.toString();
    }

    /**
     * Slots: the root's id gets 0, and every other id gets 1, 2, ... in map order. After the loop,
     * index is one more than the number of non-root ids, and it becomes the array size passed to
     * mapBindings. For example, root id "root" plus ids a and b gives a=1, b=2 and index=3.
     */
    private static void write(File dir, String pkg, String binding, Map<String, String> views, String rootId)
            throws IOException {
        StringBuilder fields = new StringBuilder();
        StringBuilder assign = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        int index = 1;
        for (Map.Entry<String, String> view : views.entrySet()) {
            String field = fieldName(view.getKey());
            // index advances only for non-root views, so the numbering has no gap where the root
            // sits in map order.
            int slot = view.getKey().equals(rootId) ? 0 : index++;
            fields.append("    public final ").append(view.getValue()).append(' ').append(field).append(";\n");
            assign.append("        this.").append(field).append(" = (").append(view.getValue()).append(") views[")
                    .append(slot).append("];\n");
            // Only non-root ids are registered with their slots in the Impl's static
            // VIEWS_WITH_IDS block; slot 0 never appears there.
            if (slot > 0) {
                ids.append("        VIEWS_WITH_IDS.put(").append(pkg).append(".R.id.").append(view.getKey())
                        .append(", ").append(slot).append(");\n");
            }
        }
        // Shared header placed at the top of both generated files.
        String head = "package " + pkg + ".databinding;\n\n"
                + "import android.databinding.DataBindingComponent;\n"
                + "import android.databinding.ViewDataBinding;\n"
                + "import android.util.SparseIntArray;\n"
                + "import android.view.View;\n\n"
                + "// Generated by scripts/GenerateBindings.java from the layout.\n";
        List<String> binding1 = new ArrayList<>();
        // The abstract class receives the already-mapped views array and casts each slot into its
        // typed final field.
        binding1.add(head + "public abstract class " + binding + " extends ViewDataBinding {\n" + fields
                + "\n    protected " + binding + "(DataBindingComponent component, View root, Object[] views) {\n"
                + "        super(component, root, 0);\n" + assign + "    }\n}\n");
        // Files.write with a one-element list writes that string plus a line separator, creating
        // or truncating the target file.
        Files.write(new File(dir, binding + ".java").toPath(), binding1, StandardCharsets.UTF_8);
        List<String> impl = new ArrayList<>();
        // The Impl builds the array with mapBindings, sized by index, and passes it up to the
        // abstract constructor. Its overrides return false or do nothing, so the generated
        // bindings hold views only and evaluate no expressions.
        impl.add(head + "public class " + binding + "Impl extends " + binding + " {\n"
                + "    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();\n\n"
                + "    static {\n" + ids + "    }\n\n"
                + "    public " + binding + "Impl(DataBindingComponent component, View root) {\n"
                + "        super(component, root, mapBindings(component, root, " + index + ", null, VIEWS_WITH_IDS));\n"
                + "        root.setTag(null);\n"
                + "        setRootTag(root);\n"
                + "    }\n\n"
                + "    @Override\n    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {\n"
                + "        return false;\n    }\n\n"
                + "    @Override\n    public boolean setVariable(int variableId, Object value) {\n        return false;\n    }\n\n"
                + "    @Override\n    protected void executeBindings() {\n    }\n\n"
                + "    @Override\n    public void invalidateAll() {\n    }\n\n"
                + "    @Override\n    public boolean hasPendingBindings() {\n        return false;\n    }\n}\n");
        Files.write(new File(dir, binding + "Impl.java").toPath(), impl, StandardCharsets.UTF_8);
    }
}
