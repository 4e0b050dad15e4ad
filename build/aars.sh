#!/usr/bin/env bash
# Build step (maven-antrun, generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the class path, makes R and the resource apk with Debian's aapt, and
# writes the test config that Robolectric reads to find them. The test AARs that Robolectric brings go to
# target/test-libs, on the tests' class path only.
set -e
out=target
mkdir -p $out/classes $out/test-libs $out/test-classes/com/android/tools $out/generated-sources/r
res="-S src/main/res"
pkgs=
for aar in $out/aars/*.aar; do
  dir=$out/aars/$(basename $aar .aar)
  rm -rf $dir && unzip -qo $aar -d $dir
  case $aar in *androidx.test*) classes=$out/test-libs ;; *) classes=$out/classes ;; esac
  [ ! -f $dir/classes.jar ] || unzip -qo $dir/classes.jar -d $classes -x 'META-INF/*'
  [ ! -d $dir/res ] || res="$res -S $dir/res"
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} \
  -J $out/generated-sources/r -F $out/resources.ap_
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.fennodex.kidsphonearabic
PROPS
