#!/bin/bash
# Resource step (generate-sources, H1): puts each AAR's classes.jar and libs/*.jar onto the classpath, rewrites
# copies of the AARs' res for Debian's aapt (fixres.py), runs aapt once over src/main/res + all AAR res, giving
# R.java for the app, com.v2ray.ang and each library package (rlib.py), target/resources.apk and Robolectric's
# com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")/.."
B=$PWD/build T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  echo "ERROR: aapt and $FW are needed: apt-get install -y aapt android-framework-res" >&2; exit 1
fi
# 1. unpack the AARs (again only when they changed); their jars go into target/classes and target/test-classes
if [ ! -f $T/aar/.stamp ] || [ -n "$(find $T/aars $T/test-aars -newer $T/aar/.stamp)" ]; then
  rm -rf $T/aar; mkdir -p $T/aar $T/classes $T/test-classes
  for a in $T/aars/*.aar $T/test-aars/*.aar; do
    n=$(basename $a .aar); d=$T/aar/$n; unzip -q -o $a -d $d
    case $a in $T/test-aars/*) out=$T/test-classes;; *) out=$T/classes;; esac
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qq -o $j -d $out -x 'META-INF/*' 2>/dev/null || true; done
  done
  touch $T/aar/.stamp
fi
# 2. rewritten copies of the library res, one aapt run
rm -rf $T/aar-res $T/generated-sources/r; mkdir -p $T/aar-res $T/generated-sources/r $T/merged-assets
S=""
for d in $T/aar/*/res; do n=$(basename $(dirname $d)); cp -r $d $T/aar-res/$n; S="$S -S $T/aar-res/$n"; done
aapt d resources $FW | sed -n 's/.*android:attr\/\([^:]*\): flags=0x40000000.*/\1/p' | sort -u > $T/fw-attrs.txt
python3 $B/fixres.py $T/fw-attrs.txt $T/aar-res-extra/values $T/aar-res/*
[ -d src/main/assets ] && cp -r src/main/assets/. $T/merged-assets/
for d in $T/aar/*/assets; do [ -d $d ] && cp -r $d/. $T/merged-assets/; done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FW \
  -J $T/generated-sources/r -F $T/resources.apk -A $T/merged-assets -S src/main/res -S $T/aar-res-extra $S \
  --extra-packages com.v2ray.ang 2>&1 | grep -v 'has no default translation' || true
[ -f $T/resources.apk ] || { echo "ERROR: aapt failed" >&2; exit 1; }
# 3. library R classes: the app's R trimmed to each AAR's R.txt
python3 $B/rlib.py $T/generated-sources/r/de/dynofreevpn/app/R.java $T/generated-sources/r $T/aar
# 4. Robolectric's binary-resources config
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_merged_assets=$T/merged-assets
android_custom_package=de.dynofreevpn.app
P
