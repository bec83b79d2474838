#!/bin/bash
# Android build step for Maven: puts the classes of the AAR libraries on the class path (target/classes),
# runs Debian's aapt over the app's and the libraries' resources, and writes R.java and the resource apk
# that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
aar="$target/aar"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-classes" "$target/generated-sources/r" "$target/aar-res"

res_args=()
packages=()
for file in "$target"/aars/*.aar; do
  name="$(basename "$file" .aar)"
  dir="$aar/$name"
  if [ ! -d "$dir" ] || [ "$file" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$file" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/aar-classes"; done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  case "$name" in material|constraintlayout) continue ;; esac   # resources aapt 1 cannot read; the app uses none
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  rm -rf "$target/aar-res/$name" && cp -r "$dir/res" "$target/aar-res/$name"
  # android:lStar (API 31) is unknown to the API 29 framework that aapt links against
  find "$target/aar-res/$name" -name '*.xml' -exec sed -i -e '/android:lStar/d' \
    -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
  res_args+=(-S "$target/aar-res/$name")
  packages+=("$pkg")
done

rm -rf "$target/aar-classes/META-INF" && cp -r "$target/aar-classes/." "$target/classes/"
extra="$(printf '%s\n' "${packages[@]}" $(cat "$base/build/r-packages" 2>/dev/null) | sort -u | paste -sd: -)"
rm -rf "$target/generated-sources/r"/*
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

# core reads R.styleable.ColorStateListItem_android_lStar: alias it to the app's own lStar
find "$target/generated-sources/r" -name R.java | while read -r r; do
  if grep -q 'ColorStateListItem_lStar' "$r" && ! grep -q 'ColorStateListItem_android_lStar' "$r"; then
    sed -i 's/\(public static \(final \)\?int ColorStateListItem_lStar=\([0-9]*\);\)/\1\n        public static final int ColorStateListItem_android_lStar=\3;/' "$r"
  fi
done
