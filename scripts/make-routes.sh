#!/bin/bash
# Rebuilds src/main/assets/routes.zip (the GraphHopper "foot" graph RoutesExtractorService unpacks)
# from the hand-made OSM extract src/main/routes/nyc-routes.osm. Needs Maven and JDK 11+; the OSM
# reader (com.graphhopper:graphhopper-reader-osm, the app's GraphHopper version) is used only here.
set -e
cd "$(dirname "$0")/.."
work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT
cat > "$work/pom.xml" <<'POM'
<project xmlns="http://maven.apache.org/POM/4.0.0">
  <modelVersion>4.0.0</modelVersion>
  <groupId>local</groupId><artifactId>make-routes</artifactId><version>1</version>
  <dependencies>
    <dependency>
      <groupId>com.graphhopper</groupId><artifactId>graphhopper-reader-osm</artifactId><version>0.13.0</version>
    </dependency>
  </dependencies>
</project>
POM
mvn -B -q -f "$work/pom.xml" dependency:build-classpath -Dmdep.outputFile="$work/cp.txt"
mkdir -p src/main/assets
java -cp "$(cat "$work/cp.txt")" scripts/MakeRoutes.java src/main/routes/nyc-routes.osm src/main/assets/routes.zip
