#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars onto the class path, then has Debian's aapt
# make R (for the app and each library package) and the resource apk that Robolectric loads.
# Arguments: the project folder and its target folder.
set -euo pipefail
base=$1
target=$2
aars=$target/aars
exploded=$target/aar-exploded
mkdir -p "$exploded" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$exploded/$name
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  case $name in
    androidx.test*) out=$target/test-classes ;;
    *) out=$target/classes ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -x "META-INF/*" -d "$out"; fi
  done
done

# Library resources, dependents before what they depend on.
res_args=()
for lib in design appcompat-v7 cardview-v7 recyclerview-v7 transition coordinatorlayout constraint-layout \
           support-compat play-services-base play-services-basement; do
  for dir in "$exploded"/*."$lib"-[0-9]*; do
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  done
done

aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.cardview:android.support.v7.recyclerview:android.support.transition:android.support.coordinatorlayout:android.support.compat:android.support.constraint:com.google.android.gms.base:com.google.android.gms.common \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" 2>&1 | grep -v 'nothing matches overlay file' || true
[ -f "$target/resources.ap_" ]

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.welsavan.ll_android2
PROPS
