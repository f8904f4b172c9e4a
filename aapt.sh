#!/bin/bash
# Run by the pom in generate-sources: unpacks the AARs that Maven copied to target/aars, puts their
# classes in target/classes, links their resources and the app's with Debian's aapt into R classes
# and a resources APK, and writes the config by which Robolectric finds them.
set -e
cd "$(dirname "$0")"
out=target
rm -rf $out/aar $out/generated-sources/r
mkdir -p $out/aar $out/generated-sources/r $out/classes/com/android/tools
res=()
packages=()
for aar in $out/aars/*.aar; do
    dir=$out/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $out/classes; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $out/generated-sources/r -F $out/resources.apk
cat > $out/classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.apk
android_custom_package=br.com.quavomex.contator
END
