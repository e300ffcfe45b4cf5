#!/usr/bin/env bash
# Takes out of each AAR in $1/files its classes.jar (and the jars under libs/), its res/ and
# its package name (the res/ made readable to aapt by fix-aar-res.py), and joins all the classes (and the Kotlin module files that name their top-level functions) into $1/android-libs.jar for javac and the tests.
set -euo pipefail
dir=$1
[ -f "$dir/android-libs.jar" ] && [ -z "$(find "$dir/files" -newer "$dir/android-libs.jar" -name '*.aar')" ] && exit 0
rm -rf "$dir/classes" "$dir/res" && mkdir -p "$dir/classes" "$dir/res"
for aar in "$dir"/files/*.aar; do
  name=$(basename "$aar" .aar)
  tmp=$(mktemp -d)
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$tmp" 2>/dev/null || true
  for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -x "META-INF/*" -d "$dir/classes"
    [ -f "$j" ] && { unzip -qq -o "$j" 'META-INF/*.kotlin_module' -d "$dir/classes" 2>/dev/null || true; }
  done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    mv "$tmp/res" "$dir/res/$name"
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 > "$dir/res/$name.package"
  fi
  rm -rf "$tmp"
done
rm -f "$dir/android-libs.jar"
python3 "$(dirname "$0")/fix-aar-res.py" "$dir/res"
(cd "$dir/classes" && jar cf "$dir/android-libs.jar" .)
