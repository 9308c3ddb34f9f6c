#!/usr/bin/env bash
# Puts the AARs' classes into target/classes and makes R and the resource apk with Debian's aapt.
set -e
cd "$(dirname "$0")/target"
rm -rf aarx r && mkdir -p aarx r classes test-classes/com/android/tools
res=() pkgs=()
for aar in aar/*.aar; do
    d=aarx/$(basename "$aar" .aar)
    mkdir -p "$d" && (cd "$d" && jar xf "../../$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd classes && jar xf "../$j")
    done
    if [ -d "$d/res" ]; then
        # aapt v1 takes no <id name=".."/> shorthand
        find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
        res+=(-S "$d/res")
    fi
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
main=$(cd ../src/main && pwd)
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$main/res" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J r -F resources.ap_
javac -d classes $(find r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.dalnenor.movie\n' \
    "$main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
