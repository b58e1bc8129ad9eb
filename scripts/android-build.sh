#!/usr/bin/env bash
# The Android part of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. stages the source files named in scripts/sources.txt (a line "!file" leaves that file out) into
#     <build>/staged-sources (the compile root) and
#     the test files named there into <build>/staged-sources-test;
#  2. unpacks each AAR (classes.jar and libs/*.jar into <build>/classes, test AARs into <build>/test-classes);
#  3. adapts a copy of each AAR's res/ to what aapt v1 reads;
#  4. links src/main/res with the AARs' res against Debian's framework-res.apk (aapt v1), writing R and the
#     resource apk that Robolectric reads;
#  5. writes one R class per library package, whose nested classes extend the app R's.
set -euo pipefail
B=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
APP_PACKAGE=com.garlavio.ezpeerplus.v4
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
A=$B/android
mkdir -p "$A" "$B/classes" "$B/test-classes"

# 1. sources (test files, under src/test/, are staged apart)
STAGED=$B/staged-sources
rm -rf "$STAGED" "$STAGED-test"; mkdir -p "$STAGED" "$STAGED-test"
stage() { # path relative to ROOT; the part after the first "java/" is kept
  grep -qxF "$1" <<< "$EXCLUDED" && return 0
  local rel=${1#*java/} to=$STAGED
  [[ $1 == src/test/* ]] && to=$STAGED-test
  mkdir -p "$to/$(dirname "$rel")"
  cp "$ROOT/$1" "$to/$rel"
}
EXCLUDED=$(sed -n 's/^!\s*//p' "${SOURCES:-$ROOT/scripts/sources.txt}")
while read -r line; do
  line=${line%%#*}; line=$(echo "$line" | xargs)
  [ -n "$line" ] || continue
  [[ $line == !* ]] && continue
  if [[ $line == */\*\* ]]; then
    d=${line%/\*\*}
    [ -d "$ROOT/$d" ] || { echo "sources.txt: no folder $d" >&2; exit 1; }
    (cd "$ROOT" && find "$d" -type f \( -name '*.kt' -o -name '*.java' \)) | while read -r f; do stage "$f"; done
  elif [ -d "$ROOT/$line" ]; then
    (cd "$ROOT" && find "$line" -maxdepth 1 -type f \( -name '*.kt' -o -name '*.java' \)) | while read -r f; do stage "$f"; done
  elif [ -f "$ROOT/$line" ]; then
    stage "$line"
  else
    echo "sources.txt: no file $line" >&2; exit 1
  fi
done < "${SOURCES:-$ROOT/scripts/sources.txt}"

# 2. AARs: their classes are unpacked once into a cache, then linked into a fresh class output (no stale app classes)
unpack() { # list file, class output, tag
  local list=$1 out=$2 tag=$3 i=0 cache=$A/lib-classes-$3
  if ! { [ -f "$A/aar-$tag.stamp" ] && cmp -s <(cat "$list"; echo v2) "$A/aar-$tag.stamp" && [ -d "$cache" ]; }; then
    rm -rf "$A"/aar/"$tag"-* "$cache"; mkdir -p "$cache"
    { tr ':' '\n' < "$list"; echo; } | while read -r aar; do
      [ -n "$aar" ] || continue
      i=$((i + 1))
      local dir
      dir=$(printf '%s/aar/%s-%03d-%s' "$A" "$tag" "$i" "$(basename "$aar" .aar)")
      mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$cache"; fi
      done
    done
    rm -f "$cache"/META-INF/*.SF "$cache"/META-INF/*.RSA "$cache"/META-INF/*.DSA "$cache"/module-info.class
    { cat "$list"; echo v2; } > "$A/aar-$tag.stamp"
  fi
  rm -rf "$out"; cp -al "$cache" "$out"
}
touch "$A/aars-main.txt" "$A/aars-test.txt"
unpack "$A/aars-main.txt" "$B/classes" main
unpack "$A/aars-test.txt" "$B/test-classes" test

# 3. res/ of the AARs, adapted for aapt v1 (the meaning is kept; R is unchanged)
RES=$A/res; rm -rf "$RES"; mkdir -p "$RES"
RES_ARGS=()
for dir in "$A"/aar/main-*; do
  [ -d "$dir/res" ] || continue
  n=$(basename "$dir"); cp -r "$dir/res" "$RES/$n"
  rm -rf "$RES/$n"/values-v31 "$RES/$n"/color-v31                   # API 31 system colours
  find "$RES/$n" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  find "$RES/$n" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  # inline <aapt:attr> resources are aapt2-only: such drawables become a plain shape
  { grep -rl 'aapt:attr' "$RES/$n" 2>/dev/null || true; } | while read -r f; do
    echo '<shape xmlns:android="http://schemas.android.com/apk/res/android"><solid android:color="#FF888888"/></shape>' > "$f"
  done
  RES_ARGS+=(-S "$RES/$n")
done

# API 30+ framework attributes that the libraries declare (android:lStar), with their real ids
STUB=$A/android-stub; rm -rf "$STUB"; mkdir -p "$STUB/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$STUB/AndroidManifest.xml"
cat > "$STUB/res/values/public.xml" <<'EOF'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
aapt package -f -x -M "$STUB/AndroidManifest.xml" -S "$STUB/res" -I "$FRAMEWORK" -F "$A/android-stub.apk" 2>&1 \
  | grep -v -e '^ResourceType W' -e '^warning: Package not found for resource #0101' || true

# 4. aapt
GEN=$B/generated-sources/r; rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=(); [ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
set +e
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" \
  -S "${APP_RES:-$ROOT/src/main/res}" "${RES_ARGS[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" -I "$A/android-stub.apk" \
  -J "$GEN" -F "$A/resources.ap_" > "$A/aapt.log" 2>&1
status=$?
set -e
grep -v -e '^ResourceType W' -e '^warning: Package not found for resource #0101' "$A/aapt.log" | head -200 >&2 || true
[ $status -eq 0 ] || { echo "aapt failed ($status)" >&2; exit $status; }

# 5. R classes: the app's nested classes become extensible, each library package gets one extending them
APP_R=$GEN/${APP_PACKAGE//.//}/R.java
sed -i -e 's/public static final class/public static class/' "$APP_R"
classes=$(grep -oE 'public static class [a-z_]+' "$APP_R" | awk '{print $4}')
for dir in "$A"/aar/main-* "$A"/aar/test-*; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] || continue
  out=$GEN/${pkg//.//}/R.java
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  { echo "package $pkg;"; echo "public final class R {"
    for c in $classes; do echo "  public static final class $c extends $APP_PACKAGE.R.$c {}"; done
    echo "}"; } > "$out"
done
echo "android-build: $(find "$STAGED" -type f | wc -l) source files staged, R written"
