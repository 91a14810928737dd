#!/usr/bin/env bash
# Build step run by Maven (generate-sources): copies the app's sources without the files that are
# still left out, puts the AAR libraries' classes on the class path, compiles the app's and the
# libraries' resources with aapt into R and target/resources.ap_, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf $T/app-src && mkdir -p $T/app-src $T/aar-classes
cp -rp src/main/java/. $T/app-src/
# build/compile-loop.py writes $T/excluded.txt: then that list is left out instead
list=build/left-out.txt; if [ -f $T/excluded.txt ]; then list=$T/excluded.txt; fi
{ grep -v '^#' $list || true; } | { grep -v '^\s*\(#\|$\)' || true; } | while read -r f; do rm -f "$T/app-src/$f"; done

res=() pkgs=()
for a in $T/aar/*.aar; do
  d=${a%.aar}.x
  if [ ! -d "$d" ]; then
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $T/aar-classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 2>/dev/null || true; fi
    done
    # aapt v1 does not know the <id name="x"/> tag
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done

flavour=()
if [ -n "${FLAVOUR:-}" ]; then flavour=(-S src/main/res-$FLAVOUR); fi
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${flavour[@]}" -S src/main/res "${res[@]}" \
  -I $FRAMEWORK --custom-package app \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F $T/resources.ap_ -J $T/generated-sources/r

# the libraries' classes, and none of the app's from an earlier build
rm -rf $T/classes && cp -r $T/aar-classes $T/classes
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $T)/resources.ap_
android_custom_package=app
PROPS
