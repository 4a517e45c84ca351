#!/usr/bin/env bash
# Unpacks the AARs and the PullToRefresh apklib that Maven copied, runs Debian's aapt
# to make R for the app and every library package, and writes Robolectric's test_config.
set -euo pipefail
base=$1; target=$2
aars=$target/aars; ex=$target/exploded
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$ex"
res_args=(); pkgs=()
for kind in main test; do
  for aar in "$aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$ex/$(basename "$aar" .aar)
    [ -f "$dir/AndroidManifest.xml" ] || { mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"; }
    out=$target/classes; [ "$kind" = test ] && out=$target/test-classes
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$out" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]; fi
    if [ "$kind" = main ] && [ -d "$dir/res" ]; then
      res_args+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
ptr=$ex/pulltorefresh
[ -d "$ptr/src" ] || { mkdir -p "$ptr" && unzip -q -o "$aars"/main/*pulltorefresh*.apklib -d "$ptr"; }
src=$target/generated-sources/pulltorefresh
rm -rf "$src"; cp -r "$ptr/src" "$src"
rm -rf "$src/com/handmark/pulltorefresh/library/extras" "$src/com/handmark/pulltorefresh/library/PullToRefreshWebView.java"
res_args+=(-S "$ptr/res"); pkgs+=(com.handmark.pulltorefresh.library)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" --auto-add-overlay --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.melnelix.englishxiu
PROPS
