import com.lib.dns.DNSUtils;
import com.lib.util.CSVUtils;
import com.lib.util.CollectionUtils;
import com.lib.util.CustomProperties;
import com.lib.util.XMLUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A short example of the library. Run from the project root with
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=Example
 */
public class Example {

    static class ExampleProperties extends CustomProperties {
        @Override
        protected String getFileName() {
            return "example/example.properties";
        }
    }

    public static void main(String[] args) {
        ExampleProperties props = new ExampleProperties();
        System.out.println("colours: " + props.getList("colours") + ", batch.size: " + props.getInt("batch.size"));

        String csv = "target/example.csv";
        CSVUtils.createFile(csv, Arrays.<String[]>asList(new String[] {"id", "name"}, new String[] {"1", "Ann"}, new String[] {"2", "Bob"}));
        print("rows before the update", CSVUtils.readFile(csv));
        CSVUtils.updateCSVFile(csv, "id", new String[] {"id", "name"}, Collections.singletonList(new String[] {"2", "Robert"}));
        print("rows after the update", CSVUtils.readFile(csv));

        String html = "<ul><li class=\"first\">one</li><li>two</li></ul>";
        List<String> tags = XMLUtils.fetchTags(html, "li", true);
        System.out.println("li tags: " + tags + ", class of the first: " + XMLUtils.fetchTagAttributeValue(tags.get(0), "class"));

        System.out.println("chunks of 2: " + CollectionUtils.chunk(Arrays.asList(1, 2, 3, 4, 5), 2));

        if (System.getProperty("statdns.root") != null) {
            System.out.println("MX hosts of sample-domain.example: " + DNSUtils.findMXRecords("sample-domain.example"));
        }
    }

    private static void print(String title, List<String[]> rows) {
        System.out.println(title + ":");
        for (String[] row : rows) {
            System.out.println("  " + Arrays.toString(row));
        }
    }
}
