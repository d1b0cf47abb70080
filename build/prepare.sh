#!/usr/bin/env bash
# Prepares target/ for the compile and the tests (Maven runs it in the initialize phase):
#  1. each AAR that Maven resolved is unpacked under target/aar/, its classes (and libs/*.jar) into
#     target/classes, which is on the compile and test class paths;
#  2. src/main/java and the stand-ins in stubs/java are copied to target/src, less the files on
#     build/out-of-build.txt (stand-ins named there as stubs/java/...);
#  3. Debian's aapt links src/main/res with the libraries' res/ into target/resources.ap_, and
#     build/r-classes.pl writes R.java for each package the code imports R from and each library;
#  4. Robolectric is pointed at the linked resources, the manifest and the assets.
# Usage: bash build/prepare.sh AAR_LIST   (a file that lists the AARs, parted by ':')
set -u
cd "$(dirname "$0")/.."
root=$PWD
t=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
newer=$(grep -vE '^\s*(#|$)' build/newer-framework.txt | paste -sd'|')
mkdir -p "$t/aar" "$t/aar-classes" "$t/classes"

# 1. AARs
IFS=: read -r -a entries < "$1"
libres=()
libpackages=()
for f in "${entries[@]}"; do
  case "$f" in *.aar) ;; *) continue ;; esac
  name=$(basename "$f" .aar)
  d=$t/aar/$name
  if [ ! -f "$d/.unpacked" ]; then
    rm -rf "$d" && mkdir -p "$d"
    unzip -qo "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' 'assets/*' 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$t/aar-classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/versions/*' 2>/dev/null; fi
    done
    if [ -d "$d/res" ]; then perl build/aapt-compat.pl "$newer" "$d/res"; fi
    touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ]; then libres+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ -f "$d/R.txt" ]; then libpackages+=("$p=$d/R.txt"); fi
  fi
done

# target/classes starts anew each build, from the library classes, so no class of a file that has
# gone back on the list stays behind.
rm -rf "$t/classes" && mkdir -p "$t/classes" && cp -rl "$t/aar-classes/." "$t/classes/"

# 2. sources in the build
rm -rf "$t/src"
cp -rp src/main/java "$t/src"
if [ -d stubs/java ]; then cp -rp stubs/java/. "$t/src/"; fi
grep -vE '^\s*(#|$)' build/out-of-build.txt | while read -r x; do rm -f "$t/src/${x#stubs/java/}"; done

# 3. resources
apppackages=$( (echo com.faceunity.camera7; grep -rhoE '^import [a-zA-Z0-9_.]+\.R;?$' src/main/java | sed 's/^import //; s/;$//; s/\.R$//') | sort -u | paste -sd:)
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
# aapt wants attr as type 0x01, where the code has anim: link with the two swapped, then swap back.
rm -rf "$t/res" && cp -r src/main/res "$t/res" && mkdir -p "$t/r-table"
grep -rl '<public' "$t/res" | xargs -r sed -i 's/id="0x7f01/id="0x7fXX/; s/id="0x7f04/id="0x7f01/; s/id="0x7fXX/id="0x7f04/'
aapt package -f --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S "$t/res" "${libres[@]}" "${assets[@]}" \
  -I "$framework" -m -J "$t/r-table" --output-text-symbols "$t" -F "$t/resources.ap_" || exit 1
python3 build/swap-types.py "$t/resources.ap_" "$t/R.txt" || exit 1
rm -rf "$t/r-src"
perl build/r-classes.pl "$t/R.txt" "$t/r-src" src/main/res "$apppackages" "${libpackages[@]}" || exit 1
cp -r "$t/r-src/." "$t/src/"

# 4. Robolectric's configuration
mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.faceunity.camera7
EOF
