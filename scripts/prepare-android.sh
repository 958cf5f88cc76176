#!/usr/bin/env bash
# Run before `mvn test` (idempotent). Needs: mvn, unzip, aapt, framework-res.apk.
#  1. resolves android-deps/pom.xml (AARs + what they bring);
#  2. writes each AAR's classes.jar straight into the local Maven repository as a
#     plain jar  aar.<groupId>:<artifactId>:<version>  (same effect as
#     install:install-file, ~50x faster), and two aggregator POMs there:
#     aar.local:android-libs:1 (compile) and aar.local:android-test-libs:1 (test),
#     which list the whole flattened closure (AAR jars + plain jars); the main pom
#     depends on those two;
#  3. runs aapt over src/main/res + every AAR's res/ -> build/gen/**/R.java
#     (app package + each library package) and build/resources.ap_ for
#     Robolectric (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
B=$ROOT/build
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi

LOCAL_REPO=${LOCAL_REPO:-$(mvn -q -B help:evaluate -Dexpression=settings.localRepository -DforceStdout | sed 's/\x1b\[[0-9;]*m//g')}
[ -d "$LOCAL_REPO" ] || { echo "prepare-android: bad local repo '$LOCAL_REPO'" >&2; exit 1; }
REPO=$LOCAL_REPO/aar           # everything this script writes there lives under groupId aar.*
if [ "${1:-}" = --res-only ] && [ -f "$B/aar-res.txt" ]; then   # resources changed only: aapt again
  mapfile -t RES_DIRS < <(sed -n 1p "$B/aar-res.txt" | tr ' ' '\n' | sed '/^$/d'); EXTRA=$(sed -n 2p "$B/aar-res.txt")
else
rm -rf "$B" "$REPO"; mkdir -p "$B/aar" "$B/gen" "$REPO"
mvn -q -B -f android-deps/pom.xml \
  org.apache.maven.plugins:maven-dependency-plugin:3.6.1:list \
  -DoutputAbsoluteArtifactFilename=true -DoutputFile="$B/deps.txt"

pom_head() { # groupId artifactId version packaging
  printf '<project><modelVersion>4.0.0</modelVersion>\n<groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><packaging>%s</packaging>\n' "$@"; }
NOX='<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
MAIN=$(mktemp); TEST=$(mktemp); RES_DIRS=(); PKGS=()
# line: "   g:a:type:v:scope:/abs/path"  (jars: keep real coordinates; aars: convert)
while IFS=: read -r g a t v s f; do
  g=${g//[[:space:]]/}; [ -n "$f" ] || continue
  if [ "$t" = aar ]; then
    d=$B/aar/$g/$a; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    rp=$REPO/${g//.//}/$a/$v; mkdir -p "$rp"
    cp "$d/classes.jar" "$rp/$a-$v.jar"
    { pom_head "aar.$g" "$a" "$v" jar; echo '</project>'; } > "$rp/$a-$v.pom"
    dep="<dependency><groupId>aar.$g</groupId><artifactId>$a</artifactId><version>$v</version>$NOX</dependency>"
    if [ "$s" != test ]; then   # library R classes are made at app build time: make them here
      [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ] && RES_DIRS+=(-S "$d/res")
      [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  else
    dep="<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version>$NOX</dependency>"
  fi
  if [ "$s" = test ]; then echo "$dep" >> "$TEST"; else echo "$dep" >> "$MAIN"; fi
done < <(grep -E '^ +[^ ]+:[^ ]+:[^ ]+:[^ ]+:[^ ]+:/' "$B/deps.txt")

for n in android-libs android-test-libs; do
  rp=$REPO/local/$n/1; mkdir -p "$rp"
  src=$MAIN; [ $n = android-test-libs ] && src=$TEST
  { pom_head aar.local $n 1 pom; echo '<dependencies>'; cat "$src"; echo '</dependencies></project>'; } > "$rp/$n-1.pom"
done
rm -f "$MAIN" "$TEST"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
printf '%s\n%s\n' "${RES_DIRS[*]}" "$EXTRA" > "$B/aar-res.txt"
fi

[ -f src/main/AndroidManifest.xml ] || { echo "prepare-android: no manifest, aapt skipped"; exit 0; }
# aapt: app res first (highest priority), then library res, as overlays.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res -S stubs/res "${RES_DIRS[@]}" \
  -I "$FRAMEWORK_RES" --extra-packages "$EXTRA" \
  -J "$B/gen" -F "$B/resources.ap_"
echo "prepare-android: $(grep -c '<dependency>' "$REPO/local/android-libs/1/android-libs-1.pom") libs, R for: $EXTRA"
