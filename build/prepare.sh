#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the AARs that Maven copied to target/aars and puts
# their classes on the class path (target/classes), rewrites Glide's and JiaoZi's support-library
# names to AndroidX (build/Jetify.java), and makes R.java and the resource APK with Debian's aapt2
# for Robolectric (target/test-classes/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/flat $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
jetify() {
  java -cp "$T/tools/asm-9.7.jar:$T/tools/asm-commons-9.7.jar" build/Jetify.java "$1" "$2.tmp" && mv "$2.tmp" "$2"
}
libraries=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    if [[ $name == jiaozivideoplayer-* ]]; then jetify "$dir/classes.jar" "$dir/classes.jar"; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d $T/classes -x 'META-INF/*'; fi
    done
    if [ -d "$dir/res" ]; then aapt2 compile --dir "$dir/res" -o $T/flat/$name.zip; fi
  fi
  if [ -f $T/flat/$name.zip ]; then libraries+=(-R $T/flat/$name.zip); fi
done
if [ ! -f $T/glide.jar ]; then
  jetify $T/tools/glide-3.7.0.jar $T/glide.jar
  unzip -qo $T/glide.jar -d $T/classes -x 'META-INF/*'
fi
rm -f $T/flat/app.zip
aapt2 compile --dir src/main/res -o $T/flat/app.zip
aapt2 link -o $T/resources.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --auto-add-overlay "${libraries[@]}" -R $T/flat/app.zip \
  --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.recyclerview:androidx.savedstate:androidx.swiperefreshlayout:androidx.transition:androidx.viewpager2:cn.jzvd:com.google.android.material
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.tormelia.hits.videos
PROPS
