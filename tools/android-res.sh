#!/usr/bin/env bash
# Turns the .aar files that Maven copied into target/aar/{main,test} into class path entries and
# links the app's resources (plus every AAR's res/) with Debian's aapt into a resource APK + R classes.
# Usage: android-res.sh <project basedir> <framework jar/apk for aapt -I> <extra R package(s), colon-separated>
set -euo pipefail
cd "$1"
FW="$2"
EXTRA="$3"
T=target
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt" >&2; exit 1; }

# up to date? (nothing under src/main/res, the manifest, the copied .aar files or this script is newer than the stamp)
stamp="$T/aar/.android-res.stamp"
if [ -f "$stamp" ] && [ -d "$T/classes/androidx" ] && [ -f "$T/resources.ap_" ] &&
   [ -z "$(find src/main/res src/main/AndroidManifest.xml "$T/aar/main" "$T/aar/test" "$FW" "$0" -newer "$stamp" -print -quit 2>/dev/null)" ]; then
  exit 0
fi

rm -rf "$T/aar/x" "$T/aar/test-classes" "$T/generated-sources/r" "$T/robolectric"
mkdir -p "$T/aar/x" "$T/aar/test-classes" "$T/classes" "$T/generated-sources/r" "$T/robolectric/com/android/tools"

# 1. unpack every AAR; put classes.jar (+ libs/*.jar) of main AARs into target/classes, of test AARs into target/aar/test-classes
res_dirs=()
pkgs=()
for kind in main test; do
  [ -d "$T/aar/$kind" ] || continue
  dest="$T/classes"; [ "$kind" = test ] && dest="$T/aar/test-classes"
  for aar in "$T/aar/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aar/x/$(basename "$aar" .aar)"
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qq -o "$j" -d "$dest"
    done
    [ "$kind" = main ] || continue
    if [ -d "$d/res" ]; then
      # aapt (v1) does not know aapt2's <id name="x"/> shorthand
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      res_dirs+=(-S "$d/res")
    fi
    # an R class is needed for every library whose R.txt is not empty
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${EXTRA}${pkgs[*]:+:${pkgs[*]}}")

# Debian's framework-res.apk (API 29) lacks android:attr/lStar (API 31), which androidx.core >= 1.7 names:
# a second -I package "android" declares just that attribute, under its platform id
mkdir -p "$T/aar/lstar/res/values"
echo '<manifest package="android"/>' > "$T/aar/lstar/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x0101063b"/></resources>' \
  > "$T/aar/lstar/res/values/attrs.xml"
aapt package -f -x -M "$T/aar/lstar/AndroidManifest.xml" -S "$T/aar/lstar/res" -F "$T/aar/lstar.apk"

# 2. link resources: app res first (wins), then libraries; ids and R.java come from the same run
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_dirs[@]}" \
  -I "$FW" -I "$T/aar/lstar.apk" \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_" 2>&1 | { grep -v -e 'is beyond type entryCount' -e 'entry count inconsistent' || true; } >&2

# 3. tell Robolectric where the manifest and resource APK are
cat > "$T/robolectric/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
P
touch "$stamp"
