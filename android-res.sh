#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, then compiles the resources with aapt.
set -euo pipefail
cd "$(dirname "$0")"
aar=target/aar; gen=target/generated-sources/r
res=() pkgs=(); mkdir -p target/classes
for f in "$aar"/*.aar; do
  d="${f%.aar}"; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x "META-INF/*" -d target/classes
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
mkdir -p "$gen" target/classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=cn.lorrivo.android.pandaworker
EOP
