#!/bin/sh
# Links the app's resources into target/resources.ap_ at R.java's ids; $1 is the android-all jar.
set -e
gen=target/generated-res
rm -rf $gen && mkdir -p $gen/raw $gen/drawable $gen/values
npm ci --ignore-scripts --legacy-peer-deps

# As the bundler names an asset: its path in lower case, / to _, other characters and extension dropped.
copy() {
  cp "$1" "$gen/$2/$(echo "${1%.*}" | tr A-Z/ a-z_ | tr -cd a-z0-9_).${1##*.}"
}
for f in node_modules/@expo/vector-icons/build/vendor/react-native-vector-icons/Fonts/*.ttf; do copy "$f" raw; done
assets=node_modules/@react-navigation/elements/lib/module/assets
for f in $assets/*-icon.png $assets/*-mask.png; do copy "$f" drawable; done

# Each field of R.java as a public id; in a style's name _ stands for a dot.
awk 'BEGIN { print "<resources>" }
  /final class/ { type = $5 }
  /static int/ { name = $4; if (type == "style") gsub("_", ".", name); sub(";", "", $6)
    printf "<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, $6 }
  END { print "</resources>" }' src/main/java/com/belbedor/app/R.java > $gen/values/public.xml

aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S $gen --auto-add-overlay \
  -I "$1" -F target/resources.ap_
