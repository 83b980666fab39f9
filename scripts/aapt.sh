#!/usr/bin/env bash
# Makes R (for com.dalnonor.sgccservice and com.valnozo.framework) and the resource package with Debian's aapt,
# then tells Robolectric where they are. Usage: scripts/aapt.sh [target dir]
set -e
out=${1:-target}
mkdir -p "$out/generated-sources/r" "$out/classes/com/android/tools"
aapt package -f -m --auto-add-overlay --extra-packages com.valnozo.framework \
  -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/classes/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
  "$(realpath "$out")/classes/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > "$out/classes/com/android/tools/test_config.properties"
