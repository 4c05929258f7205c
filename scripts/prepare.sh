#!/usr/bin/env bash
# Build step that the Android Gradle plugin would do: unpacks the AARs (classes onto the class paths, res/ to aapt),
# makes R and the resource apk with Debian's aapt, generates the data binding classes from the layouts, and writes
# Robolectric's test_config.properties. Called by Maven in generate-sources with the build directory.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=$(mkdir -p "$1" && cd "$1" && pwd)
rm -rf "$out/aar" "$out/generated-sources/r" "$out/generated-sources/bindings"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

res=()
pkgs=()
for scope in main test; do
  classes="$out/classes"
  [ "$scope" = test ] && classes="$out/test-classes"
  for aar in "$out/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$out/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    if [ "$scope" = main ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
      fi
    fi
  done
done

aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M "$top/src/main/AndroidManifest.xml" \
  -S "$top/src/main/res" "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/resources.ap_"

java "$top/scripts/GenerateBindings.java" "$top/src/main/res/layout" "$out/generated-sources/bindings" com.melrora.teacher

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.melrora.teacher
PROPS
