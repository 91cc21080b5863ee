#!/usr/bin/env bash
# Compiles src/main/res (with ActionBarSherlock's res) and src/main/assets into a resource package,
# generates the R classes, and writes the test_config.properties that Robolectric reads.
# Usage: build/aapt.sh <target dir>
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
gen=$target/generated-sources/r
tmp=$target/aapt-gen
mkdir -p "$gen" "$tmp" "$target/test-classes/com/android/tools"
rm -rf "$tmp"/*
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m -J "$tmp" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" -S "$target/aar/actionbarsherlock/res" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages com.actionbarsherlock:com.talronor.mobile.bi.pivot \
  -F "$target/resources.ap_" 2> >(grep -v 'iCCP' >&2)
# Manifest.java is checked in under src/main/java: keep only the R classes.
rm -rf "$gen"/*
(cd "$tmp" && find . -name R.java | while read -r f; do mkdir -p "$gen/$(dirname "$f")"; cp "$f" "$gen/$f"; done)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.talronor.mobile.bi
PROPS
