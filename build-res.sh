#!/usr/bin/env bash
# The resource step of the Maven build (pom.xml runs it in generate-sources). It unpacks the AARs
# that dependency:copy-dependencies put in target/aar and target/test-aar, puts their classes on
# the compile and test class paths, and makes R and the resource apk with Debian's aapt 1.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aars/ids/values"
res=() packages=()
ids=$T/aars/ids/values/ids.xml
unpack() { # $1: the AAR, $2: where its classes go
  local d=$T/aars/$(basename "$1" .aar) j
  mkdir -p "$d" && (cd "$d" && jar xf "$1")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$2" && jar xf "$j"); fi
  done
  if [ -d "$d/res" ]; then
    # aapt 1 reads neither <id name="x"/> nor a format on an android: attr of a styleable.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    # Material's layouts use @id/x before any @+id/x: declare every id that an AAR lists.
    sed -n -E 's#^int id (\S+) .*#<item type="id" name="\1"/>#p' "$d/R.txt" >> "$T/aars/ids.lines"
  fi
}
for a in "$T"/aar/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/test-aar/*.aar; do unpack "$a" "$T/test-classes"; done
{ echo '<resources>'; sort -u "$T/aars/ids.lines"; echo '</resources>'; } > "$ids"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -S "$T/aars/ids" \
  -A src/main/assets -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$T/resources.ap_"
