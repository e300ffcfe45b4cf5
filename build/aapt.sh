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
for p in "$aars"/*.package; do
  args+=(-S "${p%.package}"); pkgs+=$(cat "$p"):
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$out" -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" \
  --extra-packages "${pkgs%:}" -F "$top/target/resources.ap_"
