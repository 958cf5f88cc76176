import com.graphhopper.reader.osm.GraphHopperOSM;
import com.graphhopper.routing.util.EncodingManager;
import com.graphhopper.util.CmdArgs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * One-off generator of the app's routes asset (run by scripts/make-routes.sh): builds a
 * GraphHopper 0.13.0 "foot" graph (with CH, as GraphHopper.forMobile().load needs) from an
 * OSM XML extract and zips the graph folder's files, at the zip root, into the asset.
 * Usage: java -cp <graphhopper-reader-osm and its deps> scripts/MakeRoutes.java <in.osm> <out.zip>
 */
public class MakeRoutes {
    public static void main(String[] args) throws Exception {
        File graphDir = Files.createTempDirectory("routes-graph").toFile();

        GraphHopperOSM hopper = new GraphHopperOSM();
        // init takes the reader file, the graph location and the small segment size.
        hopper.init(new CmdArgs()
                .put("datareader.file", args[0])
                .put("graph.location", graphDir.getAbsolutePath())
                .put("graph.dataaccess.segment_size", "4096"));
        hopper.forMobile();
        hopper.setEncodingManager(EncodingManager.create("foot"));
        hopper.importOrLoad();
        System.out.println("nodes: " + hopper.getGraphHopperStorage().getNodes()
                + ", edges: " + hopper.getGraphHopperStorage().getAllEdges().length());
        hopper.close();

        File[] files = graphDir.listFiles();
        java.util.Arrays.sort(files);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
                file.delete();
            }
        }
        graphDir.delete();
        System.out.println("written: " + args[1] + " (" + new File(args[1]).length() + " bytes)");
    }
}
