#!/bin/bash
set -e
mvn -q dependency:copy-dependencies
cd target
tar xzf $(npm pack -q @capacitor/android@6.2.1) --strip-components 4
res=(-S res)
for a in dependency/*.aar; do
    d=${a%.aar}
    unzip -qo $a -d $d
    unzip -qo $d/classes.jar -d classes
    [ -d $d/res ] && res+=(-S $d/res)
    packages+=:$(grep -Po 'package="\K[^"]*' $d/AndroidManifest.xml)
done
sed -i 's/<id /<item type="id" /' dependency/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" -A ../src/main/assets -A assets \
    -I dependency/android-all-*.jar -F app.ap_ -J . --custom-package com.getcapacitor.android --extra-packages ${packages:1}
javac -d test-classes -cp "classes:dependency/*" $(find . ../src -name '*.java')
cd ..
mvn -ntp resources:testResources surefire:test
