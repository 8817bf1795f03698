#!/usr/bin/env bash
# Android build step for a plain Maven build, run by maven-antrun-plugin in generate-sources.
#  0. copies src/main/java to <builddir>/src-main, less the files that build/excludes/*.txt list
#     (one path below src/main/java a line, # starts a comment): the first commit's files not yet built;
#     OkHttp's unpacked sources to <builddir>/src-okhttp with build/patches/okhttp-*.patch applied;
#  1. extracts every AAR copied by maven-dependency-plugin to <builddir>/aar-files/{main,test}
#     into <builddir>/aar/{main,test}/<name>/ (plexus-archiver has no 'aar' unarchiver);
#  2. extracts their classes.jar and libs/*.jar into target/classes (main) / target/test-classes (test);
#  3. runs Debian's aapt over the app's res + the main AARs' res: writes R.java for the manifest's
#     package, for the extra packages given and for every AAR package that has resources,
#     and <builddir>/resources.ap_ (binary resources + manifest) for Robolectric.
# usage: aapt-package.sh <basedir> <builddir> <extra R packages, colon separated, may be ""> [jar tool]
set -euo pipefail
BASE=$1
OUT=$2
EXTRA=${3:-}
JAR=${4:-jar}
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
shopt -s nullglob

# the sources that are built: src/main/java less the excluded files
SRC="$OUT/src-main"
rm -rf "$SRC"; mkdir -p "$SRC"
(cd "$BASE/src/main/java" && tar -cf - .) | (cd "$SRC" && tar -xf -)
for list in "$BASE"/build/excludes/*.txt; do
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$list" | while read -r f; do
    [ -z "$f" ] || rm -f "$SRC/$f"
  done
done

# OkHttp 3.14.9 from its sources jar (unpacked by maven-dependency-plugin) with our patches
# build/patches/okhttp-*.patch, compiled with the app in place of the okhttp jar (see README)
command -v patch >/dev/null || { echo "patch not found: apt-get install patch" >&2; exit 1; }
OKSRC="$OUT/src-okhttp"
rm -rf "$OKSRC"; cp -r "$OUT/okhttp-sources" "$OKSRC"; rm -rf "$OKSRC/META-INF"
for p in "$BASE"/build/patches/okhttp-*.patch; do patch -s -p1 -d "$OKSRC" < "$p"; done
mkdir -p "$OUT/classes"   # its resources (publicsuffixes.gz) go beside its classes
(cd "$OKSRC" && find . -type f ! -name '*.java' -exec cp --parents {} "$OUT/classes/" \;)

# unzip is ~10x faster than starting a JVM for `jar xf` once per archive (about 100 archives here)
if command -v unzip >/dev/null; then
  extract() { mkdir -p "$2" && unzip -qo "$1" -d "$2"; }      # <zip> <dest dir>
else
  extract() { mkdir -p "$2" && (cd "$2" && "$JAR" xf "$1"); }
fi

for scope in main test; do
  dest="$OUT/classes"; [ "$scope" = test ] && dest="$OUT/test-classes"
  mkdir -p "$dest"
  rm -rf "$OUT/aar/$scope"
  for aar in "$OUT/aar-files/$scope"/*.aar; do
    d="$OUT/aar/$scope/$(basename "$aar" .aar)"
    extract "$aar" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && extract "$j" "$dest"
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"   # keep META-INF/*.kotlin_module: kotlinc needs them
done

# AAR res/ is written for aapt2; make it acceptable to aapt (v1):
#  <id name="x"/>                          -> <item type="id" name="x"/>
#  <attr format="..." name="android:x"/>   -> <attr name="android:x"/>  (aapt1: "already defined")
values_xml=("$OUT"/aar/main/*/res/values*/*.xml)
(( ${#values_xml[@]} )) && sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
                                  -e '/<attr [^>]*name="android:/s/ format="[^"]*"//' "${values_xml[@]}"
# android:X attrs newer than the framework-res we link against (API 29), e.g. android:lStar (31)
# in androidx.core's ColorStateListItem: declare them as app attrs named android_X, so the
# styleable keeps its R field <Styleable>_android_X (the AAR's classes read it); at run time they
# are simply never set, as on a device older than the attr.
"$AAPT" dump resources "$FRAMEWORK" | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$OUT/framework-attrs.txt"
for a in $( (( ${#values_xml[@]} )) && cat "${values_xml[@]}" | grep -oE '<attr name="android:[A-Za-z0-9_]+"' \
           | sed 's/.*android://; s/"//' | sort -u | comm -23 - "$OUT/framework-attrs.txt"); do
  echo "aapt: android:$a is not in $FRAMEWORK, declared as app attr android_$a"
  sed -i "s#<attr name=\"android:$a\"\\s*/>#<attr name=\"android_$a\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>#g" "${values_xml[@]}"
done

res_args=(-S "$BASE/src/main/res")
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
pkgs=()
[ -n "$EXTRA" ] && pkgs+=("$EXTRA")
for d in "$OUT"/aar/main/*/; do
  d=${d%/}
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
  # an AAR needs its own R class only if it has resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done

GEN="$OUT/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
extra=$(IFS=:; echo "${pkgs[*]}")
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, $(( ${#asset_args[@]} / 2 )) asset dirs, R classes also for: $extra"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  ${asset_args[@]+"${asset_args[@]}"} \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
