#!/usr/bin/env bash
# Unpacks each AAR in $1/aars.txt (classes into $1/classes) and links their resources with the app's ($2/res,
# $2/assets, $2/AndroidManifest.xml) by aapt2 into $1/resources.apk, the app's R and one R per library package.
set -euo pipefail
T=$1; MAIN=$2
FW=/usr/share/android-framework-res/framework-res.apk
APP=com.pack.deeply.words
mkdir -p "$T/aar" "$T/flat" "$T/classes" "$T/generated-sources/r"
flats=(); pkgs=()
for p in $(tr ':' '\n' < "$T/aars.txt" | grep '\.aar$'); do
  n=$(basename "$(dirname "$(dirname "$(dirname "$p")")")")_$(basename "$p" .aar)
  d=$T/aar/$n
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$p" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$d/jar" -x 'META-INF/*.version' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ]
    done
    if [ -d "$d/jar" ]; then
      for m in "$d"/jar/META-INF/*.kotlin_module; do [ -f "$m" ] && mv "$m" "$d/jar/META-INF/${n}_$(basename "$m")"; done
      cp -r "$d/jar/." "$T/classes/"
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      aapt2 compile --dir "$d/res" -o "$d/res.flat.zip"
    fi
    touch "$d/.done"
  fi
  [ -f "$d/res.flat.zip" ] && flats+=(-R "$d/res.flat.zip")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
rm -f "$T/flat/app.zip"
[ -d "$MAIN/res" ] && aapt2 compile --dir "$MAIN/res" -o "$T/flat/app.zip" && flats+=(-R "$T/flat/app.zip")
assets=(); [ -d "$MAIN/assets" ] && assets=(-A "$MAIN/assets")
R=$T/generated-sources/r
rm -rf "$R"; mkdir -p "$R"
aapt2 link -o "$T/resources.apk" -I "$FW" --manifest "$MAIN/AndroidManifest.xml" --auto-add-overlay \
  "${assets[@]}" "${flats[@]}" --java "$R"
A=$R/${APP//.//}/R.java
sed -i 's/public static final class/public static class/' "$A"
types=$(grep -o 'public static class [a-z_]*' "$A" | awk '{print $4}')
for pk in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$pk" = "$APP" ] && continue
  mkdir -p "$R/${pk//.//}"
  { echo "package $pk;"; echo "public final class R {"
    for t in $types; do echo "  public static class $t extends $APP.R.$t {}"; done
    echo "}"; } > "$R/${pk//.//}/R.java"
done
mkdir -p "$T/classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$MAIN/AndroidManifest.xml" "$T/resources.apk" "$APP" > "$T/classes/com/android/tools/test_config.properties"
