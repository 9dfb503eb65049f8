set -e
cd target; mkdir -p aar gen
S= P= o=-XX:TieredStopAtLevel=1
for a in $(sed -n "s/.*:aar=//p" deps) dependency/*.aar; do
 d=aar/$(basename $a .aar); unzip -qo $a -d $d
 for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d c; done
 [ -d $d/res ] && S="$S -S $d/res"
 P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
find aar -path '*/values*/*.xml'|xargs perl -pi -e 's/<attr [^>]*android:[^>]*>/$&=~s| format="[^"]*"||r/ge;s/<id name=/<item type="id" name=/g'
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $S --extra-packages ${P#:} -J gen -F res.ap_
javac -J$o -d c $(find gen -name '*.java')
k="java $o -cp $1 org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -no-stdlib -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:ignore -Xplugin=$(echo $1|tr : '\n'|grep android-ext) -P plugin:org.jetbrains.kotlin.android:package=com.tellerel.core,plugin:org.jetbrains.kotlin.android:variant=main;$OLDPWD/src/main/res -cp $2:c"
$k -d classes ../src/main/java ../stubs/libs
$k -d test-classes ../src/test/kotlin ../stubs/server
cp -r c/. classes
d=test-classes/com/android/tools; mkdir -p $d
printf "android_resource_apk=$PWD/res.ap_\nandroid_merged_manifest=$OLDPWD/src/main/AndroidManifest.xml\nandroid_custom_package=com.tellerel.core\n">$d/test_config.properties
