#!/usr/bin/env bash
# Android steps Maven has no plugin for here: unpacks the AARs, puts the unpacked AARs' classes in target/classes
# (the class path of the compiler and the tests), as an APK bundles them, and links the app's resources with theirs through Debian's aapt, which writes
# R for the app and for each library package, and the resources apk Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk

for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && (cd "$dir" && jar xf "$OLDPWD/$aar")
    fi
done

libs=()
packages=()
for dir in "$target"/aar/*/; do
    dir=${dir%/}
    [ -f "$dir/classes.jar" ] && libs+=("$dir/classes.jar")
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && libs+=("$jar"); done
    if [ -d "$dir/res" ]; then
        # This aapt reads ids only as <item type="id">.
        grep -rlZ '<id name=' "$dir/res" | xargs -0r sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g' || true
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages+=("$package")
    fi
done

stamp="$target/aar-classes.stamp"
if [ ! -f "$stamp" ] || [ ! -d "$target/classes" ] || [ -n "$(find "$target/aar" -name '*.jar' -newer "$stamp" | head -1)" ]; then
    mkdir -p "$target/classes"
    for jar in "${libs[@]}"; do
        (cd "$target/classes" && jar xf "$OLDPWD/$jar")
    done
    rm -rf "$target/classes/META-INF"
    touch "$stamp"
fi

res_args=(-S src/main/res)
for dir in "$target"/aar/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "${dir}res")
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$framework" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
