# Builds the skin APK from res/ with aapt; the app ships it in its assets as skin/skin_newyear.skin.
set -e
mkdir -p target
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res \
  -I /usr/share/android-framework-res/framework-res.apk -F target/skin_newyear.skin
