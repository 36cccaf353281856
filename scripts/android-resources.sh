#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every AAR dependency to target/aars/main (compile+runtime scope) and target/aars/test.
# It
#   1. unzips each AAR to target/aars/exploded/<name>/ and puts its classes.jar (+ libs/*.jar)
#      into target/classes (main AARs) or target/test-classes (test AARs, e.g. androidx.test:monitor);
#   2. runs aapt once over src/main/res + every AAR's res/, writing R.java for the app package and
#      for every library package that has resources to target/generated-sources/r, and the
#      resource APK (compiled manifest + resources.arsc + res/) to target/android/resources.ap_;
#   3. writes com/android/tools/test_config.properties (read by Robolectric) under
#      target/generated-test-resources/robolectric.
# Needs Debian's aapt, android-framework-res and unzip; installs them itself when run as root.
set -euo pipefail

BASEDIR=$(cd "${1:-.}" && pwd)
APP_PACKAGE=${2:-com.welviria}
T="$BASEDIR/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OUT="$T/android"
EXPLODED="$T/aars/exploded"
GEN="$T/generated-sources/r"
TESTRES="$T/generated-test-resources/robolectric"

# Debian's aapt 1:10.0.0 and its API 29 framework-res.apk (aapt cannot read the android-all jar).
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ] || ! command -v unzip >/dev/null; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "android-resources: installing aapt android-framework-res unzip" >&2
    apt-get update -qq >&2 && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >&2
  else
    echo "aapt, unzip or $FRAMEWORK missing: apt-get install -y aapt android-framework-res unzip" >&2
    exit 1
  fi
fi

rm -rf "$EXPLODED" "$GEN" "$OUT" "$TESTRES"
mkdir -p "$EXPLODED" "$GEN" "$OUT" "$TESTRES/com/android/tools" "$T/classes" "$T/test-classes"

res_args=(-S "$BASEDIR/src/main/res")   # leftmost -S wins on conflicts: the app's own res first
assets_args=()
if [ -d "$BASEDIR/src/main/assets" ]; then assets_args+=(-A "$BASEDIR/src/main/assets"); fi
# The resource APK serves only Robolectric, so the tests' own assets go in too.
if [ -d "$BASEDIR/src/test/assets" ]; then assets_args+=(-A "$BASEDIR/src/test/assets"); fi
packages=()
n=0
for scope in main test; do
  if [ "$scope" = main ]; then dest="$T/classes"; else dest="$T/test-classes"; fi
  for aar in "$T/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    n=$((n + 1))
    dir="$EXPLODED/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
    done
    if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then assets_args+=(-A "$dir/assets"); fi
    # A library needs an R class (and a place in the resource table) only if it has resources.
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt (v1) does not know two aapt2-only spellings found in newer AARs' values*.xml:
      #   <id name="x"/>                        -> <item type="id" name="x"/>   (lifecycle 2.3, savedstate 1.1)
      #   <attr name="android:x" format="..."/> -> <attr name="android:x"/>     (constraintlayout 2.x)
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      res_args+=(-S "$dir/res")
      pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
      if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then packages+=("$pkg"); fi
    fi
  done
done

# Gradle's manifest placeholders: the only ones used here.
sed -e "s/\${applicationId}/$APP_PACKAGE/g" -e "s/\${packageName}/$APP_PACKAGE/g" \
  "$BASEDIR/src/main/AndroidManifest.xml" > "$OUT/AndroidManifest.xml"

extra_args=()
if [ ${#packages[@]} -gt 0 ]; then
  extra_args=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)")
fi

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$OUT/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  "${assets_args[@]}" \
  --custom-package "$APP_PACKAGE" \
  "${extra_args[@]}" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"

cat > "$TESTRES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
EOF

echo "android-resources: $n AARs, ${#packages[@]} library R packages, $(find "$GEN" -name R.java | wc -l) R.java files"
