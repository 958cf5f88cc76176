#!/usr/bin/env bash
# Runs the content server stand-in (stubs/server: stubs.server.ContentServer, data in
# stubs/server/data) by itself at http://localhost:8765 until Ctrl-C.
# Port: CONTENT_SERVER_PORT=9000 scripts/run-content-server.sh (the app's host strings name 8765).
# Needs the local Maven repository filled by scripts/prepare-android.sh (Jackson comes from there).
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=$(mktemp -d)
trap 'rm -rf "$OUT"' EXIT
mvn -q -B org.apache.maven.plugins:maven-dependency-plugin:3.6.1:build-classpath \
  -Dmdep.outputFile="$OUT/cp.txt" >/dev/null
CP=$(cat "$OUT/cp.txt")
javac -nowarn -d "$OUT/classes" -cp "$CP" stubs/server/java/stubs/server/*.java
java -DcontentServerPort="${CONTENT_SERVER_PORT:-8765}" -cp "$OUT/classes:$CP" stubs.server.ContentServer
