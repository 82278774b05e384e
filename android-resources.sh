#!/bin/sh
# Run by Maven before compiling: unpacks the AARs that it copied to target/aars, puts their
# classes into target/classes and has aapt make R (for the app and each library with resources)
# and the resource package that Robolectric reads.
set -e
cd target
rm -rf aar generated-sources/r
mkdir -p aar classes generated-sources/r
res="-S ../src/main/res"
packages=
for file in aars/*.aar; do
    dir=aar/$(basename "$file" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../$file")
    (cd classes && jar xf "../$dir/classes.jar")
    if [ -d "$dir/res" ]; then
        res="$res -S $dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r --extra-packages "${packages#:}" -F resources.apk
