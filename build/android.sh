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

# material and constraintlayout are written for aapt2: expand <macro>s, drop the API 31 folders, turn forward
# @id references into @+id, write a percent dimen as a fraction item and name android attrs without a format
aapt2_only() {
  local dir="$1"
  rm -rf "$dir"/values-v31 "$dir"/color-v31
  perl -0777 -ne 'while (/<macro name="([^"]+)">(.*?)<\/macro>/gs) { print "$1\t$2\n" }' "$dir"/values/values.xml > "$dir.macros"
  find "$dir" -name '*.xml' -print0 | MACROS="$dir.macros" xargs -0 perl -0777 -i -pe '
    BEGIN { local $/ = "\n"; open F, $ENV{MACROS}; while (<F>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
    s/[ \t]*<macro name="[^"]+">.*?<\/macro>\n?//gs; 1 while s/\@macro\/(\w+)/$m{$1}/g;
    s/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;
    s/<attr format="[^"]*" name="(android:[^"]*)"\/>/<attr name="$1"\/>/g;
    s/="\@id\//="\@+id\//g if $ARGV =~ m{/layout[^/]*/}'
  rm -f "$dir.macros"
}

res="${RES_DIR:-$base/src/main/res}"   # RES_DIR, MANIFEST: try another resource tree
manifest="${MANIFEST:-$base/src/main/AndroidManifest.xml}"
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
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  rm -rf "$target/aar-res/$name" && cp -r "$dir/res" "$target/aar-res/$name"
  # android:lStar (API 31) is unknown to the API 29 framework that aapt links against
  find "$target/aar-res/$name" -name '*.xml' -exec sed -i -e '/android:lStar/d' \
    -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
  case "$name" in material|constraintlayout) aapt2_only "$target/aar-res/$name" ;; esac
  res_args+=(-S "$target/aar-res/$name")
  packages+=("$pkg")
done

rm -rf "$target/aar-classes/META-INF" && cp -r "$target/aar-classes/." "$target/classes/"
extra="$(printf '%s\n' "${packages[@]}" $(cat "$base/build/r-packages" 2>/dev/null) | sort -u | paste -sd: -)"
rm -rf "$target/generated-sources/r"/*
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -S "$res" "${res_args[@]}" \
  --extra-packages "$extra" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

# core reads R.styleable.ColorStateListItem_android_lStar: alias it to the app's own lStar
find "$target/generated-sources/r" -name R.java | while read -r r; do
  if grep -q 'ColorStateListItem_lStar' "$r" && ! grep -q 'ColorStateListItem_android_lStar' "$r"; then
    sed -i 's/\(public static \(final \)\?int ColorStateListItem_lStar *= *\([0-9]*\);\)/\1\n        public static final int ColorStateListItem_android_lStar=\3;/' "$r"
  fi
done
