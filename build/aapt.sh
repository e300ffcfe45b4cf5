#!/usr/bin/env bash
# Makes R.java (for the app's package, each package whose R the code reads, and each library's)
# and the binary resources (target/resources.ap_) with Debian's aapt from src/main/res and the
# res/ of the libraries' AARs.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=$1; aars=$top/target/aars/res
mkdir -p "$out"
pkgs=$(tr -s ' \n' ':' < "$top/build/r-packages.txt")
args=(-S "$top/src/main/res")
# The app's own assets (the guide's animations) go into the package beside the resources.
[ -d "$top/src/main/assets" ] && args+=(-A "$top/src/main/assets")
for p in "$aars"/*.package; do
  args+=(-S "${p%.package}"); pkgs+=$(cat "$p"):
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$out" -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" \
  --extra-packages "${pkgs%:}" -F "$top/target/resources.ap_"
# The API 29 framework has no android:lStar (API 31), so fix-aar-res.py drops it from androidx.core's
# ColorStateListItem, whose colour-state-list inflater still reads it: it gets the index of the same
# styleable's lStar, the library's own attribute of the same meaning.
# aapt leaves an unchanged R.java as it is, so a field added by an earlier run is dropped first.
grep -rl "int ColorStateListItem_lStar = " "$out" | xargs -r sed -i -E \
  -e '/^ *public static final int ColorStateListItem_android_lStar = [0-9]+;$/d' \
  -e 's/^( *public static final int ColorStateListItem_)lStar = ([0-9]+);$/&\n\1android_lStar = \2;/'
