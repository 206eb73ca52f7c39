#!/bin/sh
# Pre-build step run by Maven (generate-resources): resource APK via Debian aapt,
# the game's stand-in JNI library via gcc, Robolectric's test_config.properties.
# usage: prebuild.sh <basedir> <build dir> <java.home>
set -eu
B=$1; T=$2; JH=$3
FW=/usr/share/android-framework-res/framework-res.apk
for t in aapt gcc; do command -v $t >/dev/null || { echo "missing $t: apt-get install -y aapt android-framework-res gcc" >&2; exit 1; }; done
[ -f $FW ] || { echo "missing $FW: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$T/test-classes/com/android/tools" "$T/native"

# 1. Resource APK; res/values/public.xml pins the ids of the committed R.java, and with no -J
#    aapt writes no R.java, so only the committed one is compiled
aapt package -f -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" -A "$B/src/main/assets" -I $FW -F "$T/resources.ap_"

# 2. Stand-in for the game's native library
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$T/native/libgame.so" "$B/stubs/native/game.c"

# 3. classes.jar of each AAR test dependency (copied to target/aars by maven-dependency-plugin)
for a in "$T"/aars/*.aar; do
  [ -e "$a" ] || continue
  rm -rf "$T/aars/x" && mkdir "$T/aars/x" && (cd "$T/aars/x" && "$JH/bin/jar" xf "$a" classes.jar)
  mv "$T/aars/x/classes.jar" "${a%.aar}.jar"
done
rm -rf "$T/aars/x"

# 4. Where Robolectric finds manifest, resource APK and assets
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=mobi.zendanix.smplanepayko
P
